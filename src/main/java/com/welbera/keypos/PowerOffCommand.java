/*
 * Defines the fixed command 7E 80 00 00 with no data and a zero le field.
 */
package com.welbera.keypos;

/**
 * 关机
 *
 */
public class PowerOffCommand extends ApduCommand {
    public PowerOffCommand() {
        super();
        cla = 0x7E;
        ins = (byte) 0x80;
        p1 = 0;
        p2 = 0;
        sendData = null;
        le = 0;
    }
}
