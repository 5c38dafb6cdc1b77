/*
 * Defines the fixed command 7E 15 00 00 with no data and a zero le field.
 */
package com.welbera.keypos;

/**
 * 系统复位
 */
public class ResetCommand extends ApduCommand {

    public ResetCommand() {
        super();
        cla = 0x7E;
        ins = 0x15;
        p1 = 0;
        p2 = 0;
        sendData = null;
        le = 0;
    }
}
