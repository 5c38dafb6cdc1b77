/*
 * Maps three message destinations to consecutive int codes 0 to 2.
 */
package com.melrinia.cashdesk.hardware.prinetec.enums;

public enum MessageType {

    OFD(0x00),
    PRINTER(0x01),
    DISPLAY(0x02);

    public final int code;

    MessageType(int code) {
        this.code = code;
    }
}
