/*
 * Codes the three kinds of change to a receipt item as 0, 1 and 2; fromCode resolves them through
 * the four-argument EnumUtils lookup.
 */
package com.melrinia.cashdesk.client.bean;

public enum ReceiptItemActionType implements EnumCode {

    CREATE(0), UPDATE(1), DELETE(2);

    private final int code;

    private ReceiptItemActionType(int code) {
        this.code = code;
    }

    public static ReceiptItemActionType fromCode(Integer code) {
        return EnumUtils.fromCode(code, values(), null, false);
    }

    @Override
    public int getCode() {
        return code;
    }

}
