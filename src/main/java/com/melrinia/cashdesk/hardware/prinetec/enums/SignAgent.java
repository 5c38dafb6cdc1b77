/*
 * Names the agent attributes a user may hold, each with a Russian-language description. Each code
 * is a distinct single bit, from 0x01 to 0x40. fromCode matches only an exact code, so a value
 * with several bits set returns null, as does any unknown code.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum SignAgent
{
    SERVICES_TO_THE_BUYER_BANK_PAYMENT_AGENT(0x00000001, "Оказание услуг покупателю (клиенту) пользователем,\n" +
        "являющимся банковским платежным агентом"),
    SERVICES_TO_THE_BUYER_BANK_PAYMENT_SUBAGENT(0x00000002, "Оказание услуг покупателю (клиенту) пользователем,\n" +
        "являющимся банковским платежным субагентом"),
    SERVICES_TO_THE_BUYER_PAYMENT_AGENT(0x00000004, "Оказание услуг покупателю (клиенту) пользователем,\n" +
        "являющимся платежным агентом"),
    SERVICES_TO_THE_BUYER_PAYMENT_SUBAGENT(0x00000008, "Оказание услуг покупателю (клиенту) пользователем,\n" +
        "являющимся платежным субагентом"),
    CALCULATION_WITH_THE_CUSTOMER_ATTORNEY(0x00000010, "Осуществление расчета с покупателем\n(клиентом) пользователем, являющимся поверенным"),
    CALCULATION_WITH_THE_CUSTOMER_COMMISSION_AGENT(0x00000020, "Осуществление расчета с покупателем\n(клиентом) пользователем, являющимся комиссионером"),
    CALCULATION_WITH_THE_CUSTOMER_IS_NOT_BANK_AGENT(0x00000040, "Осуществление расчета с покупателем\n" +
        "(клиентом) пользователем, являющимся агентом\n" +
        "и не являющимся банковским платежным агентом \n" +
        "(субагентом), платежным агентом (субагентом), поверенным, комиссионером");

    public final long code;
    /**
     * Descriptions contain embedded newlines, which split the text over several lines.
     */
    public final String desc;

    SignAgent(long code, String desc)
    {
        this.code = code;
        this.desc = desc;
    }

    /**
     * For instance 0x03, the bits of the first two constants combined, matches no constant and
     * returns null.
     */
    public static SignAgent fromCode(long code)
    {
        for (SignAgent value : values())
            if (value.code == code)
                return value;

        return null;
    }
}
