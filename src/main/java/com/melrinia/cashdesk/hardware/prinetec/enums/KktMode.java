/*
 * Names single-bit mode flags, masks 0x0001 to 0x0020, each with a description.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum KktMode { //бит 0 имеет нулевой вес

    ENCRYPTION(0x0001L, "Шифрование"),
    OFFLINE(0x0002L, "Автономный режим"),
    AUTO(0x0004L, "Автоматический режим"),
    SERVICE_SECTOR(0x0008L, "Применение в сфере услуг"),
    BSO1_OR_CHECKS0(0x0010L, "Режим БСО (1) иначе Режим чеков (0)"),
    INTERNET(0x0020L, "Применение в Интернет");

    public final long code;
    public final String desc;

    KktMode(long code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() for an exact match and returns null when none exists. A word with several
     * flags set, such as 0x0003, matches nothing and yields null, so this maps one flag and not a
     * whole mode word.
     */
    public static KktMode fromCode(long code) {
        for (KktMode mode : values()) {
            if(mode.code == code) return mode;
        }
        return null;
    }
}
