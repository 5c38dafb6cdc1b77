/*
 * Lists document kinds by numeric code with a Russian description, and offers no lookup from a
 * code back to its constant.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum  Document {

    /**
     * Code 0x00 stands for cancelling the open document rather than for a document kind.
     */
    CANCEL(0x00, "Отмена открытого документа"),
    REGISTRATION_REPORT(0x01, "Отчёт о регистрации"),
    SHIFT_OPEN_REPORT(0x02, "Отчёт об открытии смены"),
    CASH_RECEIPT(0x04, "Кассовый чек (БСО)"),
    SHIFT_CLOSE_REPORT(0x08, "Отчёт о закрытии смены"),
    CLOSING_FN_REPORT(0x10, "Отчёт о закрытии фискального накопителя"),
    CHANGE_REG_PARAMS_REPORT(0x12, "Отчёт об изменении параметров регистрации"),
    CASH_RECEIPT_CORRECTION(0x14, "Кассовый чек (БСО) коррекции"),
    CALC_STATE_REPORT(0x17, "Отчёт о текущем состоянии расчетов"),
    EGAIS_RETAIL(0x50, "Подотчёт чека (ЕГАИС-розница)"),
    EGAIS_RETAIL_LAST_RECEIPT(0x51, "Подотчёт чека (ЕГАИС-розница) к последнему чеку прихода"),
    DOC_FROM_FN_ARCHIVE(0x52, "Документ из архива ФН"),
    REGISTRATION_FROM_ARCHIVE_FN_REPORT(0x53, "Отчёт регистрации / перерегистрации из архива ФН"),
    CASH_RECEIPT_PAYMENT_AGENT(0x54, "Кассовый чек (платёжный агент)"),
    CASH_RECEIPT_BANK_PAYMENT_AGENT(0x55, "Кассовый чек(банковский платёжный агент)"),
    PRINT_DOCUMENT_FROM_FN_BUFFER(0x56, "Распечатать документ из буфера ФН (копия документа)"),
    READ_DOCUMENT_FROM_FN_ARCHIVE(0x57, "Считать документ из архива ФН"),
    LAST_FN_SHIFT_REPORT(0x5C, "Отчёт по последней смене из ФН");

    /**
     * Not every code is a single bit: 0x12 is 0x10 | 0x02 and 0x17 sets four bits. A bitwise test
     * against 0x10 would therefore also match CHANGE_REG_PARAMS_REPORT and
     * CASH_RECEIPT_CORRECTION, so only an equality test tells the codes apart.
     */
    public final int code;
    public final String desc;

    Document(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
