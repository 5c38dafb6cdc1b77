/*
 * VAT rate constants, each carrying a display label, a BigDecimal rate (null for WITHOUT_VAT) and
 * a string index. Three finders look a constant up by index, by label and by numeric rate, each
 * scanning values() in declaration order and returning null on a miss.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public enum EnumVat {
    WITHOUT_VAT("НДС не облагается", null, "1"),
    VAT_0("НДС 0%", BigDecimal.ZERO, "2"),
    VAT_10("НДС 10%", new BigDecimal(10), "3"),
    VAT_110("НДС 10/110", new BigDecimal(110), "4"),
    VAT_20("НДС 20%", new BigDecimal(20), "5"),
    VAT_120("НДС 20/120", new BigDecimal(120), "6"),
    /**
     * Declaration order does not follow index order: "11" and "12" sit before "7", so values() and
     * ordinal() follow this listing, not the index.
     */
    VAT_22("НДС 22%", new BigDecimal(22), "11"),
    VAT_122("НДС 22/122", new BigDecimal(122), "12"),
    VAT_5("НДС 5%", new BigDecimal(5), "7"),
    VAT_105("НДС 5/105", new BigDecimal(105), "8"),
    VAT_7("НДС 7%", new BigDecimal(7), "9"),
    VAT_107("НДС 7/107", new BigDecimal(107), "10");

    String name;
    BigDecimal value;
    String arrayIndex;

    EnumVat(String name, BigDecimal value, String arrayIndex) {
        this.name = name;
        this.value = value;
        this.arrayIndex = arrayIndex;
    }

    /**
     * Exact string match; a null or unknown index returns null, since String.equals(null) is
     * false.
     */
    public static EnumVat findFromIndex(String arrayIndex) {
        for (EnumVat item : values())
            if (item.arrayIndex.equals(arrayIndex))
                return item;
        return null;
    }

    public static EnumVat findFromName(String vat) {
        if (vat == null) return null;
        for (EnumVat item : values())
            if (item.name.equals(vat))
                return item;
        return null;
    }

    public static EnumVat findFromValue(Long vat) {
        // A null rate gives WITHOUT_VAT, while 0 gives VAT_0, because WITHOUT_VAT's null value is
        // skipped; 110 gives VAT_110.
        if (vat == null) return WITHOUT_VAT;
        for (EnumVat item : values())
            if (item.value != null && item.value.longValue() == vat)
                return item;
        return null;
    }

    public static EnumVat findFromValue(BigDecimal vat) {
        if (vat == null) return WITHOUT_VAT;
        // longValue drops the fraction, so 20.7 becomes 20 and returns VAT_20.
        return findFromValue(vat.longValue());
    }

    public String getArrayIndex() {
        return arrayIndex;
    }

    /**
     * Returns the label, not Enum.name(): VAT_20.getName() gives "НДС 20%", while name() gives
     * "VAT_20".
     */
    public String getName() {
        return name;
    }

    public BigDecimal getValue() {
        return value;
    }
}
