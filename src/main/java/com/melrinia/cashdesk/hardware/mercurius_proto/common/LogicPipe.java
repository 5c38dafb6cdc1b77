/*
 * Names the logical channels of the link by 16-bit codes; Packet.pack writes a pipe's code into
 * the frame header, and Packet.unpack reads message bytes 4 and 5 and maps them back here.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

public enum LogicPipe {
    BROADCAST(0x0000, "Широковещательный канал"),
    PB_COMMON(0x0100, "Вывод сообщений"),
    PB_FISK_CMD_REG(0x3C00, "команды VT:фискального регистратора"),         //Команда фискальному регистратору
    PB_FISK_ANSW_REG(0x4600, "ответы VT:фискального регистратора")         //Ответ от фискального регистратора
    ;
    private final int code;
    private final String description;

    LogicPipe(int v, String d) {
        this.code = v;
        this.description = d;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null for a code with no constant, for example 0x0200, so a packet unpacked from such
     * a message carries a null pipe.
     */
    public static LogicPipe fromCode(int code) {
        for (LogicPipe c : values()) {
            if (c.getCode() == (code)) {
                return c;
            }
        }

        return null;
    }

    public static LogicPipe fromDescription(String description) {
        for (LogicPipe c : values()) {
            if (c.getDescription().equals(description)) {
                return c;
            }
        }

        return null;
    }
}
