/*
 * Packs numbered GB2312 text entries into the body of command 7E 44 07 00.
 */
package com.welbera.keypos;

import com.welbera.api.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 设置联系人功能
 */
public class SetContactsCommand extends ApduCommand {

    /**
     * @param dictation 编号与内容（GB2312 编码发送）
     */
    public SetContactsCommand(Hashtable<Integer, String> dictation) throws UnsupportedEncodingException {
        super();
        cla = 0x7E;
        ins = 0x44;
        p1 = 7;
        p2 = 0;
        sendData = null;

        // A null table leaves sendData null, so the frame has no length field or body.
        if (dictation != null) {
            int index = 0;
            // 每项为 编号(1字节) + 长度(1字节) + 内容，最多 20 项
            for ( int i : dictation.keySet() ) {
                byte[] lp = dictation.get(i).getBytes("GB2312");

                byte[] data = new byte[2 + lp.length];
                // Entries follow Hashtable iteration order, not key order. Each number and length
                // is cut to one byte, e.g. key 1 with "ABC" gives 01 03 41 42 43.
                data[0] = (byte)i;
                data[1] = Util.lowByte(lp.length);

                System.arraycopy(lp, 0, data, 2, lp.length);

                this.sendData = Util.concat(this.sendData, data);
                if ( ++index >= 20 ) break;
            }
        }
        le = 0;
    }
}
