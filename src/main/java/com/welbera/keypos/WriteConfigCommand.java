/*
 * Sends the caller's configuration bytes as the body of command 7E 44 02 00; null omits both the
 * body and the length field.
 */
package com.welbera.keypos;

/**
 * 保存密钥配置
 */
public class WriteConfigCommand extends ApduCommand {

    /**
     * @param config 配置数据
     */
    public WriteConfigCommand(byte[] config) {
        super();
        cla = 0x7E;
        ins = 0x44;
        p1 = 2;
        p2 = 0;
        sendData = config;
        le = 0;
    }
}
