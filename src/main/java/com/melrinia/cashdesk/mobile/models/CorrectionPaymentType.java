/*
 * Payment kinds for correction operations, each carrying a fixed Russian label that also serves as
 * its lookup key.
 */
package com.melrinia.cashdesk.mobile.models;

public enum CorrectionPaymentType
{
    CASH("Наличными"),
    CARD("Безналичными"),
    PREPAYMENT("Предоплата"),
    POSTPAYMENT("Постоплата"),
    PROVISION("Встречное предоставление");

    String type;

    CorrectionPaymentType(String type)
    {
        this.type = type;
    }

    /**
     * Matches the label exactly and case-sensitively. An unknown label or null returns null, so
     * callers must handle a missing result.
     */
    public static CorrectionPaymentType fromType(String type)
    {
        for (CorrectionPaymentType paymentType : values())
        {
            if (paymentType.type.equals(type))
            {
                return paymentType;
            }
        }
        return null;
    }

    public String getType()
    {
        return type;
    }
}
