/*
 * Lists the fiscal register commands with their numeric codes and Russian descriptions, and
 * converts both ways: a code or description to a constant, and a constant to two bytes through
 * ByteUtils. Packet.unpack resolves a received command code through fromCode.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

import com.melrinia.cashdesk.hardware.mercurius_proto.utils.ByteUtils;

/**
 * enum для всех возможных комманд
 */
public enum Command {
    CMD_FR_VT_LOGIN(0x64, "Начало авторизации - пока не используется"),
    CMD_FR_VT_SESSION_OPEN(0x65, "Открытие сессии"),
    CMD_FR_VT_SESSION_CLOSE(0x66, "Закрытие сессии"),
    CMD_FR_VT_SHIFT_OPEN(0x67, "Открытие смены"),
    CMD_FR_VT_SHIFT_CLOSE(0x68, "Закрытие смены"),
    CMD_FR_VT_TICKET_OPEN(0x69, "Открытие чека"),
    CMD_FR_VT_TICKET_OPER(0x6A, "Добавить операцию в чековый буфер"),
    CMD_FR_VT_TICKET_CLOSE(0x6B, "Закрытие чека"),
    CMD_FR_VT_TICKET_RESET(0x6C, "Сброс чекового буфера"),
    CMD_FR_VT_GET_PARAM_KKT(0x6D, "Запрос таблицы параметров ККТ"),
    CMD_FR_VT_GET_STATUS_KKT(0x6E, "Запрос состояния ККТ"),
    CMD_FR_VT_CASH_IN_OUTCOME(0x70, "Напечатать Чек Внесения/Выемки"),
    CMD_FR_VT_PRINT_TEXT_STRING(0x71, "Напечатать строку произвольного текста"),
    CMD_FR_VT_PRINT_BARCODE(0x72, "Напечатать штрихкод"),
    CMD_FR_VT_GET_LINE_LENGTH(0x73, "Получить ширину строки чека в символах"),
    CMD_FR_VT_X_REPORT(0x74, "Отчет О Текущем Состоянии Расчетов"),
    CMD_CONNECT(-1, "")
    ;

    private final int code;
    private final String description;

    Command(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public byte[] getBytes() {
        return ByteUtils.getBytes(code, 2,true);
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Linear search over values(); returns null when nothing matches, for example 0x6F, which has
     * no constant. Packet.unpack passes an unsigned 16-bit value, so CMD_CONNECT's -1 is never
     * found this way; unpack assigns it directly for STARTUP packets.
     */
    public static Command fromCode(int code) {
        for (Command c : values()) {
            if (c.getCode() == (code)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Exact, case-sensitive match on the description; unknown text gives null.
     */
    public static Command fromDescription(String description) {
        for (Command c : values()) {
            if (c.getDescription().equals(description)) {
                return c;
            }
        }

        return null;
    }
}
