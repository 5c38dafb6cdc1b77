/*
 * Builds command 80 15 00 with the key number in P2 and a body whose shape depends on that key.
 */
package com.welbera.keypos;

import com.welbera.api.util.Util;

/**
 * 计算及验证MAC
 *
 */
public class EncryptedDataCommand extends ApduCommand {

    /**
     * @param keyNo 密钥编号
     * @param mode  加密模式（ECB 或 CBC）
     * @param data  数据
     */
    public EncryptedDataCommand(byte keyNo,Util.EncryptedMode mode, byte[] data) {
        super();
        cla = (byte) 0x80;
        ins = 0x15;
        p1 = 0;
        p2 = keyNo;
        // Key numbers 0 and -16 (0xF0) send data unchanged, without the mode or length prefix.
        if (keyNo == 0 || keyNo == -16) {
            sendData = data;
        } else {
            if (Util.EncryptedMode.ECB == mode) {
                sendData = new byte[]{
                        (byte) 0x00
                };
            } else {
                sendData = new byte[]{
                        (byte) 0x01
                };
            }

            // The length byte is the data length minus 12 for keys 1 to 4 and minus 8 otherwise.
            // For example, key 2, CBC and 20 bytes gives 01 08 followed by the data.
            if (keyNo >= 0x01 && keyNo <= 0x04) {
                sendData = Util.concat(sendData,
                        new byte[]{Util.lowByte(data.length - 12)});
            }
            else {
                sendData = Util.concat(sendData,
                        new byte[]{Util.lowByte(data.length - 8)});
            }
            sendData = Util.concat(sendData, data);
        }
        le = 0;
    }
}
