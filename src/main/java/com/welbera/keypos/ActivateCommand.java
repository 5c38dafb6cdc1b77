/*
 * Defines the fixed command 7E 44 02 01 with no data and a zero le field.
 */
package com.welbera.keypos;

public class ActivateCommand extends ApduCommand {

    public ActivateCommand() {
        super();
        cla = 0x7E;
        ins = 0x44;
        p1 = 0x02;
        p2 = 0x01;
        sendData = null;
        le = 0;
    }
}
