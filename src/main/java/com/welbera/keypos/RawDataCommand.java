/*
 * Sends the caller's bytes unchanged as the body of command 7E 84 00 00.
 */
package com.welbera.keypos;

public class RawDataCommand extends ApduCommand {
    public RawDataCommand(byte[] data) {
        super();
        cla = 0x7E;
        ins = (byte) 0x84;
        p1 = 0;
        p2 = 0;
        sendData = data;
        le = 0;
    }
}
