package m4bank.ru.icmplibrary.operation.enums;

/**
 * How the terminal read the card, by the code of the answer's card technology tag.
 */
public enum CardEntryType {
    MAGNETIC_STRIPE("00"),
    MANUAL("01"),
    CHIP("02"),
    FALLBACK("03"),
    CONTACTLESS_MS("04"),
    CONTACTLESS_EMV("05");

    private final String code;

    CardEntryType(String code) {
        this.code = code;
    }

    /**
     * Null for a missing or unknown code.
     */
    public static CardEntryType getFromCode(String code) {
        for (CardEntryType type : values()) {
            // The match ignores case. A null code matches no constant, since equalsIgnoreCase is
            // false for null, so the method returns null.
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
