/*
 * Defines the fixed command 70 A1 00 00 with no data; any reply length is accepted.
 */
package com.welbera.keypos;

public class GetStatusCommand extends ApduCommand {
    public GetStatusCommand() {
        super();
        cla = 0x70;
        ins = (byte) 0xA1;
        p1 = 0;
        p2 = 0;
        sendData = null;
        le = 0;
    }
}
