/*
 * Builds command 80 14 00 00; a positive len requires exactly len data bytes plus the status, and
 * a negative len omits the le field.
 */
package com.welbera.keypos;

/**
 * 读取数据
 */
public class ReadDataCommand extends ApduCommand {

    public ReadDataCommand(int len) {
        super();

        cla = (byte) 0x80;
        ins = (byte) 0x14;
        p1 = 0;
        p2 = 0;
        sendData = null;
        le = len;
    }
}
