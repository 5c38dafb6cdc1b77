/*
 * Defines the fixed command 7E 44 05 00 with no data and a zero le field.
 */
package com.welbera.keypos;

/**
 * 切换应用
 */
public class SelectAppCommand extends ApduCommand {

    public SelectAppCommand() {
        super();
        cla = 0x7E;
        ins = 0x44;
        p1 = 0x05;
        p2 = 0;
        sendData = null;
        le = 0;

    }
}
