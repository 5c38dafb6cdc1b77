/*
 * Maps the numeric code byte of an IPCP packet to its message kind by a linear scan; an unknown
 * code throws a RuntimeException rather than returning null.
 */
package com.melrinia.cashdesk.hardware.ipcp;

public enum IpcpCode
{
    CONFIGURE_REQUEST(1),
    CONFIGURE_ACK(2),
    CONFIGURE_NAK(3),
    CONFIGURE_REJECT(4),
    TERMINATE_REQUEST(5),
    TERMINATE_ACK(6),
    CODE_REJECT(7);

    public int code;

    IpcpCode(int code)
    {
        this.code = code;
    }

    public static IpcpCode fromCode(int code)
    {
        for (IpcpCode value : values())
            if (value.code == code)
                return value;

        throw new RuntimeException("Неизвестный IPCP пакет " + code);
    }

}
