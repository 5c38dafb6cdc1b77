package com.melrinia.cashdesk.mobile.models;

/**
 * Column tags for CSV data, resolved from header text by fromName.
 */
public enum CsvFormat
{
    ID,

    NAME,

    NDS,

    BARCODE,

    PRICE,

    VENDOR_CODE,

    CURRENCY_CODE,

    COUNTRY_CODE,

    UNIT_CODE,

    PURCHASE_PRICE,

    WEIGHTED,

    ALCOHOL,

    GROUP,

    PAYMENT_SUBJECT,

    ADULT;

    /**
     * Matches the constant name ignoring case, so "price" and "PRICE" both give PRICE. An unknown
     * name or null throws a RuntimeException that names the value, instead of returning null.
     */
    public static CsvFormat fromName(String name)
    {
        for (CsvFormat tag : values())
        {
            if (tag.name().equalsIgnoreCase(name))
            {
                return tag;
            }
        }
        throw new RuntimeException("Неизвестный тэг: '" + name + "'");
    }
}
