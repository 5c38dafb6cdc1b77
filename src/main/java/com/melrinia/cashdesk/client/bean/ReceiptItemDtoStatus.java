/*
 * Lists the two receipt item statuses with numeric codes and labels; fromCode resolves a code
 * through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum ReceiptItemDtoStatus implements EnumCodeDescription {

    /**
     * Codes 1 and 3 are the values getItemEstimatedStatus returns for non-fractional items.
     */
    OPEN(1, "Открыт"),
    DELETED(3, "Удален");

    private final int code;

    private final String description;

    ReceiptItemDtoStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static ReceiptItemDtoStatus fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), null, true);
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
