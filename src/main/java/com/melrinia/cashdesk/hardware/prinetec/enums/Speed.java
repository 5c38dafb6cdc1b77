/*
 * Maps a serial speed setting code from 0 to 3 to one of four baud rates; fromCode returns null
 * for any other code.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum Speed
{
    S_9600(0L),  // 9600 bps
    S_19200(1L),  // 19200 bps
    S_57600(2L),  // 57600 bps
    S_115200(3L);  // 115200 bps

    public final long code;

    Speed(long code)
    {
        this.code = code;
    }

    public static Speed fromCode(long code)
    {
        for (Speed value : values())
            if (value.code == code)
                return value;

        return null;
    }
}
