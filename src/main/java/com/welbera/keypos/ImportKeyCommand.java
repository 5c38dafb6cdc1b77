/*
 * Sends the caller's key bytes unchanged as the body of command 7E 44 04 00; a null body omits the
 * length field.
 */
package com.welbera.keypos;

/**
 * 导入密钥
 */
public class ImportKeyCommand extends ApduCommand {

    /**
     * @param keyBody 密钥数据
     */
    public ImportKeyCommand(byte[] keyBody) {
        super();
        cla = 0x7E;
        ins = 0x44;
        p1 = 4;
        p2 = 0;
        sendData = keyBody;
        le = 0;
    }
}
