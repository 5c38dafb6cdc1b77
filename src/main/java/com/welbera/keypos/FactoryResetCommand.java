/*
 * Defines the fixed command 80 F0 00 00 with no data; the frame ends with a zero le field.
 */
package com.welbera.keypos;

/**
 * 恢复出厂配置
 */
public class FactoryResetCommand extends ApduCommand {

    public FactoryResetCommand() {
        super();
        cla = (byte) 0x80;
        ins = (byte) 0xF0;
        p1 = 0;
        p2 = 0;
        sendData = null;
        le = 0;
    }
}
