package com.melrinia.cashdesk.hardware.prinetec.common;

/**
 * Значение поля содержит код, соответствующий признакам агента по предмету расчета.
 * Если требуется указать несколько признаков, то значения полей необходимо суммировать.
 * Признаки агента:
 * 1 - оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным агентом;
 * 2 - оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным субагентом;
 * 4 - оказание услуг покупателю (клиенту) пользователем, являющимся платежным агентом;
 * 8 - оказание услуг покупателю (клиенту) пользователем, являющимся платежным субагентом;
 * 16 - осуществление расчета с покупателем (клиентом) пользователем, являющимся поверенным;
 * 32 - осуществление расчета с покупателем (клиентом) пользователем, являющимся комиссионером;
 * 64 - осуществление расчета с покупателем (клиентом) пользователем, являющимся агентом
 * и не являющимся банковским платежным агентом (субагентом),
 * платежным агентом (субагентом), поверенным, комиссионером;
 */
public enum Agent {

    /**
     * Each code is a distinct power of two. Several attributes are combined by summing; for
     * example, PAY_AGENT plus ATTORNEY gives 4 + 16 = 20.
     */
    BANK_PAY_AGENT(1, "Оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным агентом"),
    BANK_PAY_SUB_AGENT(2, "Оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным субагентом"),
    PAY_AGENT(4, "Оказание услуг покупателю (клиенту) пользователем, являющимся платежным агентом"),
    PAY_SUB_AGENT(8, "Оказание услуг покупателю (клиенту) пользователем, являющимся платежным субагентом"),
    ATTORNEY(16, "Осуществление расчета с покупателем (клиентом) пользователем, являющимся поверенным"),
    COMMISSION_AGENT(32, "Осуществление расчета с покупателем (клиентом) пользователем, являющимся комиссионером"),
    OTHER(64, "Осуществление расчета с покупателем (клиентом) пользователем, являющимся агентом и не " +
            "являющимся банковским платежным агентом (субагентом), платежным агентом (субагентом), " +
            "поверенным, комиссионером");

    private int code;
    private String description;

    Agent(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Resolves only a single attribute. A combined value such as 20, or 0, matches no constant and
     * returns null, so callers must check for null or decompose the bits first.
     */
    public static Agent fromCode(int code) {
        for (Agent agent : Agent.values()) {
            if (agent.code == code) {
                return agent;
            }
        }
        return null;
    }

    /**
     * The value to add into a combined attribute sum. Keep codes as distinct bits so sums stay
     * unambiguous.
     */
    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
