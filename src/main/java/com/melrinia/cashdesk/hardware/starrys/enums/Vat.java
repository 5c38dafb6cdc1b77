/*
 * Lists VAT rates, each with a numeric code, a percentage value and a label; findFromValue maps a
 * percentage back to a rate by scanning values() in declaration order.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

import java.math.BigDecimal;

/**
 * Налоговые ставки
 */
public enum Vat {
    VAT_20(1, BigDecimal.valueOf(20), "НДС 20%"),
    VAT_10(2, BigDecimal.valueOf(10), "НДС 10%"),
    VAT_0(3, BigDecimal.valueOf(0), "НДС 0%"),
    /**
     * The null value marks the untaxed rate, so findFromValue(null) returns this constant.
     */
    VAT_NONE(4, null, "Не облагается НДС"),
    /**
     * This rate and VAT_10_110 repeat the values 20 and 10, so a value lookup always returns the
     * earlier VAT_20 or VAT_10 instead.
     */
    VAT_20_120(5, BigDecimal.valueOf(20), "НДС 20/120"),
    VAT_10_110(6, BigDecimal.valueOf(10), "НДС 10/110");

    private final long code;
    private final BigDecimal value;
    private final String desc;

    Vat(int code, BigDecimal value, String desc) {
        this.code = code;
        this.value = value;
        this.desc = desc;
    }

    public long getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Поиск налоговой ставки по размеру ставки
     * @param value - размер ставки
     * @return ставка
     */
    public static Vat findFromValue(BigDecimal value) {
        for (Vat vat : Vat.values()) {
            // BigDecimal.equals also compares scale, so 20 matches but 20.00 does not, and the
            // method then returns null.
            if (vat.value == null && value == null ||
                vat.value != null && vat.value.equals(value)) {

                return vat;
            }
        }

        return null;
    }

    public BigDecimal getValue() {
        return value;
    }
}
