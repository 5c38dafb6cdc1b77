/*
 * Wraps APDU bytes for the Bluetooth link and unwraps replies. buildFrame prefixes header AA 55
 * and a little-endian length, then appends a CRC computed over the data only. parseFrame reads the
 * length, copies the data and checks the CRC taken from the last two bytes.
 */
package com.welbera.keypos;

import android.util.Log;

import com.welbera.api.util.Util;

import app.error2.FrameParseException;

public abstract class BluetoothFrame {
    /**
     * Reflected CRC-16 with polynomial 0x8408, initial value 0xFFFF and no final XOR, with its
     * bytes swapped on return: a raw 0x1234 comes back as 0x3412.
     */
    private static int crc16(byte[] bytes, int length) {
        int crc = 0xffff;

        for (int i = 0; i < length; i++) {
            short bit = bytes[i];
            // Masks sign-extended negative bytes to the range 0..255.
            if (bit < 0) {
                bit &= 0xff;
            }
            crc ^= bit;
            for (int j = 0; j < 8; j++) {
                short flag = (short) (crc & 0x01);
                crc = crc >> 1;
                crc = crc & 0x7fff;
                if (flag == 1)
                    crc ^= 0x8408;
                crc = crc & 0xffff;
            }
        }
        return ((short) (crc / 256)) | (((short) (crc % 256)) << 8);
    }

    /**
     * 将 apdu 指令封装成蓝牙帧<br>
     * 帧头 0xAA 0x55（2字节）+数据长度（2字节，低位在前）+数据（n字节）+CRC校验（2字节）
     */
    public static byte[] buildFrame(byte[] frame) {


        byte[] uglycode = null;
        // A null input returns null.
        if (frame != null) {

            int len = frame.length;
            uglycode = new byte[len + 6];
            uglycode[0] = (byte) 0xAA; //frame header
            uglycode[1] = 0x55;

            uglycode[2] = Util.lowByte(len); //low
            uglycode[3] = Util.highByte(len); //high

            System.arraycopy(frame, 0, uglycode, 4, frame.length);

            int crc = crc16(frame, frame.length);
            uglycode[len + 4] = Util.lowByte(crc);
            uglycode[len + 5] = Util.highByte(crc);
            Log.i("BluetoothSend", "onSend frame bluetooth " + Util.toHexString(uglycode));
        }

        return uglycode;
    }

    public static byte[] parseFrame(byte[] resp) throws FrameParseException {


        byte[] uglycode = null;
        Log.i("BluetoothSend", "onreceive frame " + Util.toHexString(resp));
        // A length larger than the reply holds makes arraycopy fail, which is reported as
        // FrameParseException 65535, the same code as a CRC mismatch.
        int len = Util.bytesToInt(resp[3], resp[2]);
        Log.i("BluetoothSend", ":" + len);
        uglycode = new byte[len];
        try {
            System.arraycopy(resp, 4, uglycode, 0, len);
        } catch (Exception e) {
            throw new FrameParseException(65535);
        }


        // The CRC is taken from the last two bytes of resp, not from offset len + 4.
        int x = Util.bytesToInt(resp[resp.length - 1], resp[resp.length - 2]);
        int crc = crc16(uglycode, len);
        if (x != crc) {
            Log.i("BluetoothSend", "crc \u93cd\uffe0\u7359\u9351\u6d2a\u654a\u951b\u4f8a\u7d12");
            throw new FrameParseException(65535);
        }
        return uglycode;
    }
}
