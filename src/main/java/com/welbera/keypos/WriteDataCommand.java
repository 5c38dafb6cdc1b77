/*
 * Builds command 7E 44 with caller-chosen P1 and P2 and the caller's bytes as the body.
 */
package com.welbera.keypos;

/**
 * 写文件
 */
public class WriteDataCommand extends ApduCommand {

    /**
     * @param data 写入数据
     */
    public WriteDataCommand(byte p1, byte p2, byte[] data) {
        super();
        cla = 0x7E;
        ins = 0x44;
        this.p1 = p1;
        this.p2 = p2;
        sendData = data;
        le = 0;
    }
}
