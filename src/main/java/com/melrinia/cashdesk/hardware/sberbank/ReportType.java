/*
 * Service subfunctions for printReport. The code byte becomes the SRV_SUBFUNCTION value and is
 * sent as decimal text, so MENU (0x0c) goes out as "12".
 */
package com.melrinia.cashdesk.hardware.sberbank;

public enum ReportType {

    RESULTS_RECONCILIATION((byte)0x02, "Сверка итогов по всем эквайерам"),
    TEST_SERVER((byte)0x03, "Тест сервера"),
    TEST_BANK_HOST((byte)0x04, "Тест банковского хоста"),
    PRINT_REPORT((byte)0x05, "Печать отчетов"),
    MENU((byte)0x0c, "Вызов меню приложения");

    private byte code;
    private String name;

    ReportType(byte code, String name) {
        this.code = code;
        this.name = name;
    }

    public byte getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
