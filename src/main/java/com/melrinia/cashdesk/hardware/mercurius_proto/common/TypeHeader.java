/*
 * Identifies link-layer packet types by a 16-bit code read from the first two bytes of a packet's
 * data. Packet uses it to spot STARTUP packets in unpack and to allow getOffset and getProtobuf
 * only for CMD_SEND.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

public enum TypeHeader {
    NONE(0, ""),
    STARTUP(25600, "Установочный пакет"),
    REQ_STATUS(51200, "Запрос статуса"),
    STATUS(51456, "Пакет со статусом (или ошибкой) на запрос статуса или вместо пакета VCOM_ID_ACK при возникновении ошибки на обратной стороне"),
    CMD_READ(11265, "Запрос на передачу (мастер запрашивает данные VCOM_ID_CMD_SEND у подчинённого)"),
    CMD_SEND(11521, "Передача пакета данных (со стороны того, кто передаёт)"),
    CMD_END(11777, "Пакет сигнализирующий о завершении передачи данных (если в канале конец передачи определяет передающая сторона)"),
    ACK(12033, "Подтверждение на получение пакета данных VCOM_ID_CMD_SEND"),
    ACK_END(12289, "Либо подтверждение на VCOM_ID_CMD_END, либо после VCOM_ID_CMD_SEND (если конец передачи определяет передающая сторона)")
    ;

    private final int code;
    private final String description;

    TypeHeader(int t, String s) {
        this.code = t;
        this.description = s;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Expects the unsigned value, which Packet produces with a 0xFFFF mask: REQ_STATUS is 51200,
     * or 0xC800, which a signed short would read as -14336. A zero code gives NONE; any unlisted
     * code gives null.
     */
    public static TypeHeader fromCode(int code) {
        for (TypeHeader t : values()) {
            if (t.getCode() == code) {
                return t;
            }
        }

        return null;
    }

    /**
     * Exact match on the full description text; no match gives null.
     */
    public static TypeHeader fromDescription(String description) {
        for (TypeHeader t : values()) {
            if (t.getDescription().equals(description)) {
                return t;
            }
        }

        return null;
    }
}
