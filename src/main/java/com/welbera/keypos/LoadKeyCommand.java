/*
 * Sends the caller's bytes unchanged as the body of command 80 13 00 00; null sends no body or
 * length field.
 */
package com.welbera.keypos;

/**
 * 下载主密钥
 */
public class LoadKeyCommand extends ApduCommand {

    /**
     * @param data 密钥数据
     */
    public LoadKeyCommand(byte[] data) {
        super();
        cla = (byte) 0x80;
        ins = 0x13;
        p1 = 0;
        p2 = 0;
        sendData = data;
        le = 0;
    }
}
