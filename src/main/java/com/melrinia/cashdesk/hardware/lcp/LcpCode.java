/*
 * Maps LCP packet codes 1 to 11. fromCode throws RuntimeException for any other value, and that
 * exception escapes every parse that calls it.
 */
package com.melrinia.cashdesk.hardware.lcp;

public enum LcpCode {
    CONFIGURE_REQUEST(1),
    CONFIGURE_ACK(2),
    CONFIGURE_NAK(3),
    CONFIGURE_REJECT(4),
    TERMINATE_REQUEST(5),
    TERMINATE_ACK(6),
    CODE_REJECT(7),
    PROTOCOL_REJECT(8),
    ECHO_REQUEST(9),
    ECHO_REPLY(10),
    DISCARD_REQUEST(11);

    public int code;

    LcpCode(int code) {
        this.code = code;
    }

    public static LcpCode fromCode(int code) {
        for (LcpCode lcpCode : values()) if (lcpCode.code == code) return lcpCode;
        throw new RuntimeException("Неизвестный LCP пакет " + code);
    }
}
