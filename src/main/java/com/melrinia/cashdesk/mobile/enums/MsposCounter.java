/*
 * Counter kinds, each with a numeric code and a display name. They cover document types, payment
 * forms, cash in and out, reports and corrections.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum MsposCounter {
    VOID(0, "Аннулирования"),
    SELL(1, "Приход"),
    SELL_REFUND(2, "Возврат прихода"),
    BUY(3, "Расход"),
    BUY_REFUND(4, "Возврат расхода"),
    CASH(5, "Наличные"),
    CARD(6, "Электронные"),
    BANK(7, "Кредит"),
    TARE(8, "Иная форма оплаты"),
    VOUCHER(9, "Аванс"),
    PAID_IN(10, "Внесение"),
    PAID_OUT(11, "Изъятие"),
    X_REPORT(14, "X-отчёт"),
    Z_REPORT(15, "Z-отчёт"),
    CANCEL(16, "Отмены"),
    NUMBER(17, "Документы"),
    CORRECTION(18, "Коррекции");

    private int code;
    private String name;

    MsposCounter(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Codes are not contiguous: 12 and 13 are unused. There is no lookup by code here, so callers
     * match getCode themselves.
     */
    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
