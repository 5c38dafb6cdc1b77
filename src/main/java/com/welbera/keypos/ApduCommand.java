/*
 * Base of every command frame: subclass constructors fill the header bytes, the optional body and
 * the expected length, and onSend turns them into bytes. onReceive checks a reply, strips its
 * trailing two-byte status word and returns the data before it, or throws for any status other
 * than success. parseInfo is a separate helper that walks tag-length-value records and picks out
 * three text fields.
 */
package com.welbera.keypos;

import app.log.LogUtil;

import com.welbera.api.util.Util;

import app.errors.ErrorCodeException;
import app.errors.ErrorPayloadException;
import app.errors.UnknownErrorException;

import java.io.UnsupportedEncodingException;

public abstract class ApduCommand {

    /**
     * Static, so one logger serves every command instance.
     */
    protected static final LogUtil mLog = new LogUtil(ApduCommand.class.getSimpleName(),true);

    /**
     * 帧无效
     */
    public final int FRAME_INVALID = -1;
    /**
     * 返回状态码 – 成功
     */
    public final int STA_SUCCESS = 0x9000;
    /**
     * 指令类别
     */
    protected byte cla;
    /**
     * 指令码
     */
    protected byte ins;
    /**
     * 参数一
     */
    protected byte p1;
    /**
     * 参数二
     */
    protected byte p2;
    /**
     * 发送数据
     */
    protected byte[] sendData;

    /**
     * 期望的响应数据长度，不含状态码（SW1、SW2）；小于等于 0 时不校验响应长度，小于 0 时不发送该字段
     */
    protected int le;

    /**
     * A reply needs at least the two status bytes. When le is positive it must be exactly le + 2
     * bytes long, e.g. le 16 needs 18 bytes; otherwise any length passes.
     */
    private boolean validateFrame(byte[] frame) {
        if (frame.length < 2)
            return false;
        if (le <= 0)
            return true;
        return frame.length == le + 2;
    }

    /**
     * 获取响应结果,如果帧无效抛出 UnknownErrorException 异常.
     *
     * @return 数据缓冲区, 长度为 0~le
     * @throws ErrorPayloadException
     * @throws ErrorCodeException
     */
    public byte[] onReceive(byte[] data) throws ErrorPayloadException, ErrorCodeException {
        mLog.info("onReceive frame " + Util.toHexString(data));
        if (!validateFrame(data)) {
            // UnknownErrorException is not in the throws clause, so it must be unchecked.
            throw new UnknownErrorException();// 帧格式无效
        }

        int code = 0;
        // The last two bytes form the status word, which is compared below with STA_SUCCESS
        // (0x9000).
        code = Util.bytesToInt(data[data.length - 2], data[data.length - 1]);

        // SW1 0x61 is tested before the success check and reports the bytes before the status word
        // together with SW2. For example, 01 02 61 05 throws with payload 01 02 and 0x05.
        if( data[data.length - 2] == (byte)0x61 ){

            byte[] payload = new byte[data.length-2];
            System.arraycopy(data, 0, payload, 0, data.length-2);

            throw new ErrorPayloadException(payload, data[ data.length - 1 ]);

        } else if ( code != STA_SUCCESS ) {
            throw new ErrorCodeException(code);

        }

        // A bare 90 00 reply yields null, not an empty array, so callers must handle null.
        if( data.length - 2 == 0 ) {
            return null;
        }
        byte[] payload = new byte[data.length-2];
        System.arraycopy(data, 0, payload, 0, data.length-2);

        return payload;
    }

    /**
     * The layout is CLA INS P1 P2, then a two-byte big-endian length and the body if sendData is
     * set, then two le bytes if le is not negative. For example, a 3-byte body with le 0 gives 4 +
     * 5 + 2 = 11 bytes.
     */
    public byte[] onSend() {
        int len = 4; // 4 : cla + ins + p1 + p2
        if (sendData != null) {
            len += sendData.length + 2; // 2 : 发送数据长度（高位在前）
        }
        if (le >= 0) {
            len += 2; // 2 : le 字节长度
        }
        byte[] frame = new byte[len];
        int i = 0;

        frame[i++] = cla;
        frame[i++] = ins;
        frame[i++] = p1;
        frame[i++] = p2;

        if (sendData != null) {
            frame[i++] = Util.highByte(sendData.length);
            frame[i++] = Util.lowByte(sendData.length);

            // i is not moved past the body; the le bytes are placed by offset from the end of the
            // frame instead.
            System.arraycopy(sendData, 0, frame, i, sendData.length);
        }
        if (le >= 0) {
            frame[len - 2] = Util.highByte(le); // 最后一个参数
            frame[len - 1] = Util.lowByte(le);

        }
        mLog.info("onSend frame " + Util.toHexString(frame));
        return frame;
    }

    /**
     * 解析 TLV 格式的设备信息，依次返回标签 0x01、0x03、0x04 对应的 GB2312 字符串
     */
    public String[] parseInfo(byte[] infoData) {
        int [] i=null;
        String[] s = new String[3];
        int sum=0;
        int length=infoData.length;

    // sum counts the bytes consumed. Each case adds the tag, length and value sizes and shifts the
    // rest of infoData left, so the current record always starts at index 0. infoData is changed
    // in place.
    while(sum<length){


            // Tag 0x01 fills s[0], 0x03 fills s[1] and 0x04 fills s[2]; absent tags leave null
            // slots.
            switch (infoData[0]) {
                case 0x01:

                    i=new int[]{
                            infoData[1]//read len
                    };
                    mLog.info("parseInfo "+i[0]);
                    // Example: 01 02 41 42 03 01 35 consumes 4 and then 3 bytes, sum reaches 7,
                    // and the result is {"AB", "5", null}.
                    sum+=i[0]+2;
                    mLog.info("parseInfo "+sum);
                    mLog.info("parseInfo "+infoData.length);
                    byte[] keyByte = new byte[i[0]];
                    System.arraycopy(infoData, 2, keyByte, 0, i[0]);
                    try {
                        s[0] = new String(keyByte,"GB2312");
                        mLog.info("parseInfo "+s[0]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.arraycopy(infoData, i[0] + 2, infoData, 0, infoData.length-i[0]-2);
                    mLog.info("parseInfo "+Util.toHexString(infoData));
                    break;
                case 0x03:

                    i = new int[]{
                            infoData[1]//read len
                    };
                    mLog.info("parseInfo "+i[0]);
                    sum += i[0] + 2;
                    mLog.info("parseInfo "+sum);
                    byte[] serialNumberByte = new byte[i[0]];
                    System.arraycopy(infoData, 2, serialNumberByte, 0, i[0]);
                    try {
                        s[1] = new String(serialNumberByte,"GB2312");
                        mLog.info("parseInfo "+s[1]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.arraycopy(infoData, i[0] + 2, infoData, 0, infoData.length - i[0] - 2);
                    mLog.info("parseInfo "+Util.toHexString(infoData));

                    break;
                case 0x04:

                    i = new int[]{
                            infoData[1]//read len
                    };
                    mLog.info("parseInfo "+i[0]);
                    sum += i[0] + 2;
                    mLog.info("parseInfo "+sum);
                    byte[] versionByte = new byte[i[0]];
                    System.arraycopy(infoData, 2, versionByte, 0, i[0]);
                    try {
                        s[2] = new String(versionByte,"GB2312");
                        mLog.info("parseInfo "+s[2]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.arraycopy(infoData, i[0] + 2, infoData, 0, infoData.length - i[0] - 2);
                    mLog.info("parseInfo "+Util.toHexString(infoData));

                    break;

                // Unknown tags are skipped but still counted and shifted out, so later records are
                // still read.
                default:
                    i = new int[]{
                            infoData[1]//read len
                    };
                    mLog.info("parseInfo "+i[0]);

                    sum += i[0] + 2;
                    mLog.info("parseInfo "+sum);

                    System.arraycopy(infoData, i[0] + 2, infoData, 0, infoData.length- i[0]-2);
                    mLog.info("parseInfo "+Util.toHexString(infoData));
                    mLog.info("parseInfo "+Util.toHexString(infoData));

                    break;
            }
        }
        return s;
    }
}
