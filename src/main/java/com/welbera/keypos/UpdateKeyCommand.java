/*
 * Sends the caller's key bytes as the body of command 7E 44 04 00; null omits both the body and
 * the length field.
 */
package com.welbera.keypos;

/**
 * 动态密钥中断
 */
public class UpdateKeyCommand extends ApduCommand {

    /**
     * @param keyBody 密钥数据
     */
    public UpdateKeyCommand(byte[] keyBody) {
        super();
        cla = 0x7E;
        ins = 0x44;
        p1 = 4;
        p2 = 0;
        sendData = keyBody;
        le = 0;
    }
}
