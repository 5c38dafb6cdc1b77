/*
 * Sends key numbers, one byte each, in the body of command 7E 44 07 01; a null list sends no body.
 */
package com.welbera.keypos;

import java.util.List;

/**
 * 启用指定编号的密钥中断
 */
public class SetKeyListCommand extends ApduCommand {

    public SetKeyListCommand(List<Integer> keyNo) {
        super();
        cla = (byte) 0x7E;
        ins = 0x44;
        p1 = 7;
        p2 = 1;

        sendData = null;

        if (keyNo != null) {

            byte[] sendData = new byte[keyNo.size()];
            int i = 0;
            // 最多发送 20 个编号
            for ( int val : keyNo ) {
                // Each number keeps only its low byte, e.g. 300 becomes 0x2C.
                sendData[i++] = (byte) val;
                if ( i >= 20 ) break;
            }

            this.sendData = sendData;
        }
        le = 0;

    }
}
