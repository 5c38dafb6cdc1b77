/*
 * Builds command 7E 14 00 with the caller's file id in P2 and no data.
 */
package com.welbera.keypos;

/**
 * 选择文件
 */
public class SelectFileCommand extends ApduCommand {

    public SelectFileCommand(byte id) {
        super();

        cla = 0x7E;
        ins = 0x14;
        p1 = 0;
        p2 = id;
        sendData = null;
        le = 0;
    }
}
