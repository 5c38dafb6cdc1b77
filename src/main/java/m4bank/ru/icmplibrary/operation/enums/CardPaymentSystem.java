/*
 * Maps card payment systems to a numeric string code and a display name, and looks them up in
 * either direction. Both lookups scan values() in declaration order and fall back to UNKNOWN when
 * nothing matches, so callers never receive null.
 */
package m4bank.ru.icmplibrary.operation.enums;

public enum CardPaymentSystem {
    /**
     * 3 -American Express
     */
    AMEX("3", "Amex"),

    /**
     * 4 - Visa
     */
    VISA("4", "Visa"),

    /**
     * 5 - MasterCard
     */
    MASTERCARD("5", "MasterCard"),

    /**
     * 6 - Maestro
     */
    MAESTRO("6", "Maestro"),

    /**
     * 11 - China Union Pay
     */
    CHINA_UNION_PAY("11", "Chup"),
    /**
     * 12 - T-Card
     */
    TCARD("12", "Tcard"),

    /**
     * 13 - UzCard
     */
    UZCARD("13", "Uzcard"),

    /**
     * 9112 - Belcard
     */
    BELCART("9112", "Belcard"),

    /*
    Другое
     */
    UNKNOWN("0", "");

    /**
     * Compared with String.equals in getFromCode, so the match is on exact text, not on numeric
     * value: "03" does not find AMEX, whose code is "3".
     */
    private final String code;
    private final String namePaymentSystem;

    CardPaymentSystem(String hex) {
        this.code = hex;
        this.namePaymentSystem = "";
    }

    /**
     * Метод
     * getFromCode(String code)
     * получение платежной системы карты по её коду
     */
    public static CardPaymentSystem getFromCode(final String code) {

        for (final CardPaymentSystem cardPaymentSystem : CardPaymentSystem.values()) {
            // A null code matches no constant, because equals(null) is false, so the loop ends and
            // UNKNOWN is returned.
            if (cardPaymentSystem.code.equals(code)) {
                return cardPaymentSystem;
            }
        }

        return UNKNOWN;
    }

    /**
     * Метод
     * getFromName(String nameCard)
     * получение платежной системы карты по её названию
     */
    public static CardPaymentSystem getFromName(final String nameCard) {
        for (final CardPaymentSystem cardPaymentSystem : CardPaymentSystem.values()) {
            // Case-insensitive, so "VISA" and "visa" both give VISA. An empty name matches
            // UNKNOWN's empty name, and null matches nothing, so both cases end at UNKNOWN.
            if (cardPaymentSystem.namePaymentSystem
                    .equalsIgnoreCase(nameCard)) {
                return cardPaymentSystem;
            }
        }
        return UNKNOWN;
    }

    CardPaymentSystem(String name, String namePaymentSystem) {
        this.code = name;
        this.namePaymentSystem = namePaymentSystem;
    }

    public String getCode() {
        return code;
    }


    public String getNamePaymentSystem() {
        return namePaymentSystem;
    }
}
