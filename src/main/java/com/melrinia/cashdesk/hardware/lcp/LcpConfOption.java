/*
 * Maps LCP configuration option types. fromCode returns null for unlisted values such as 6.
 */
package com.melrinia.cashdesk.hardware.lcp;

public enum LcpConfOption {
    MRU(0x01),
    ACCM(0x02),
    AP(0x03),
    QP(0x04),
    MN(0x05),

    PFC(0x07),
    ACFC(0x08),
    FCSA(0x09);

    int code;

    LcpConfOption(int code) {
        this.code = code;
    }

    public static LcpConfOption fromCode(int code) {
        for (LcpConfOption value : values()) if (value.code == code) return value;
        return null;
    }
}
