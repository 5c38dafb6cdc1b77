/*
 * Lists receipt kinds with an integer code, a Russian label and a three-state flag; lookups go
 * through EnumUtils with UNKNOWN as an extra argument, and inverse pairs the two base kinds with
 * their returns.
 */
package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;

public enum ReceiptDtoType implements Serializable, EnumCodeDescription {

    SALE(0, "Приход", false),
    SALE_RETURN(1, "Возврат прихода", true),
    PURCHASE(2, "Расход", true),
    PURCHASE_RETURN(3, "Возврат расхода", false),
    ENTRY_CASH(4, "Внесение", null),
    PAY_CASH(5, "Выплата", null),
    CORRECTION_SALE(6, "Коррекция прихода", null),
    CORRECTION_SALE_RETURN(7, "Коррекция возврата прихода", null),
    CORRECTION_PURCHASE(8, "Коррекция расхода", null),
    CORRECTION_PURCHASE_RETURN(9, "Коррекция возврата расхода", null),
    UNKNOWN(-1, "Неизвестен", null);

    public final int code;
    public final String description;
    /**
     * Boxed so it can be null: true for SALE_RETURN and PURCHASE, false for SALE and
     * PURCHASE_RETURN, null for the cash, correction and UNKNOWN kinds.
     */
    private Boolean isAdditionToGoods;

    private ReceiptDtoType(int code, String description, Boolean isAdditionToGoods) {
        this.code = code;
        this.description = description;
        this.isAdditionToGoods = isAdditionToGoods;
    }

    /**
     * Returns the Boolean as is; for code 5, PAY_CASH, it is null, so a caller unboxing it to
     * boolean gets a NullPointerException.
     */
    public static Boolean checkAdditionToGoods(int code) {
        return fromCode(code).isAdditionToGoods;
    }

    public static ReceiptDtoType fromCode(int code) {
        return EnumUtils.fromCode(code, values(), null, UNKNOWN, false);
    }

    public static ReceiptDtoType fromDescription(String description) {
        return EnumUtils.fromDescription(description, values(), null, UNKNOWN, false);
    }

    /**
     * Only SALE and PURCHASE map to a return kind; every other type, including the returns
     * themselves, gives null, and a null argument makes the switch throw.
     */
    public static ReceiptDtoType inverse(ReceiptDtoType type) {
        switch (type) {
            case SALE:
                return SALE_RETURN;
            case PURCHASE:
                return PURCHASE_RETURN;
            default:
                return null;
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
