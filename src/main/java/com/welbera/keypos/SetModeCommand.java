/*
 * Builds command 80 18 00 with P2 set to 0 when mode is 0 and to 0x10 for any other mode, and no
 * body.
 */
package com.welbera.keypos;

public class SetModeCommand extends ApduCommand {

    public SetModeCommand(byte mode) {
        super();
        cla = (byte) 0x80;
        ins = 0x18;
        p1 = 0;

        if (mode == 0) {
            p2 = 0;
            le = 0;
        }
        else {
            p2 = 0x10;
            le = 0;
        }

        sendData = null;
    }
}
