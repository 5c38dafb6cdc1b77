/*
 * Wraps one payload byte array. parse turns received wire bytes into a payload by unstuffing and
 * CRC-checking them, except the literal CLIENT marker, which is kept as is; encode does the
 * reverse for sending.
 */
package frame;

import com.melrinia.cashdesk.hardware.Protocol;

import java.util.Arrays;

public class Frame {

    private byte[] bytes;

    public Frame(byte[] bytes){
        this.bytes=bytes;
    }

    public static Frame parse(byte[] bytes){
        if(Arrays.equals(bytes,FrameUtils.CLIENT_BYTES)){
            return new Frame(bytes);
        }
        return new Frame(FrameUtils.unstuff(bytes));
    }

    public byte[] getBytes(){
        return bytes;
    }

    public byte[] encode(){
        return FrameUtils.stuff(bytes);
    }

    public Protocol getProtocol(){
        if (bytes != null) {
            // A leading 0xFF selects the two-byte protocol field; any other first byte is itself
            // the protocol number.
            int firstByte = bytes[0] & 255;
            if(firstByte == 255){

                // Big-endian: bytes FF 03 00 21 give (0x00 << 8) + 0x21 = 33.
                int protocol =((bytes[2]&255)<< 8) + (bytes[3]&255);

                return Protocol.from(protocol);
            }
            return Protocol.from((bytes[0] & 255));
        }
        return null;
    }

    public boolean isClient(){
        return Arrays.equals(bytes,FrameUtils.CLIENT_BYTES);
    }

}
