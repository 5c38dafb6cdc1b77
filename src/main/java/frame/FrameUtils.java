/*
 * Provides byte-level framing: stuff builds a sendable frame by appending a two-byte CRC to a
 * payload, escaping it and wrapping it in 0x7e flags, and unstuff reverses that, verifying the CRC
 * and returning the bare payload. The CLIENTSERVER marker skips stuffing, and Frame compares
 * against CLIENT to skip unstuffing. checksum and buildFrame compute a separate 16-bit
 * ones-complement sum that the CRC path does not use, and toHex renders bytes for logging.
 */
package frame;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public abstract class FrameUtils {

    public static final byte[] CLIENT_BYTES = "CLIENT".getBytes();
    public static final byte[] CLIENT_SERVER_BYTES = "CLIENTSERVER".getBytes();

    /**
     * Each byte becomes two lowercase hex digits separated by spaces, e.g. {0x7e, -1} gives 7e ff;
     * the trailing space is trimmed, and null gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        if(bytes == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for(byte b : bytes) {
            result.append(String.format("%02x", b));
            result.append(" ");
        }
        return result.toString().trim();
    }

    /**
     * Sums big-endian byte pairs as 16-bit words, folding any carry out of bit 15 back in, then
     * returns the complement; {0x12, 0x34} sums to 0x1234 and returns 0xEDCB, and an empty array
     * returns 0xFFFF.
     */
    public static int checksum(byte[] data)
    {
        long sum = 0;
        int pos = 0;
        int len = data.length;

        while (len > 1)
        {
            // The shift binds before the mask, so data[pos] << 8 is masked to 0xff00, dropping the
            // sign extension of a negative byte.
            sum +=
                    // Build 16 bit unsigned number from two bytes.
                    ((0xff00 & data[pos] << 8) | (0xff & data[pos + 1]));
            // Keep only the last 16 bits of the 32 bit calculated sum and add the carries
            if ((sum & 0xFFFF0000) > 0) {
                // Dropping bit 16 and adding 1 after every addition keeps sum within 16 bits
                // between steps: 0x1FFFE folds to 0xFFFF.
                sum = sum & 0xFFFF;
                sum += 1;
            }

            pos += 2;
            len -= 2;
        }

        if (len > 0) // Take care of left over byte
        {
            // An odd last byte counts as the high half of a word whose low byte is zero, so a
            // trailing 0xAB adds 0xAB00.
            sum += (0xFF00 & (data[pos] << 8));
            if ((sum & 0xFFFF0000) > 0) {
                sum = sum & 0xFFFF;
                sum += 1;
            }
        }

        // Complementing a long sets all upper bits, so the mask brings the result back into
        // 0..0xFFFF.
        sum = ~sum;
        sum = sum & 0xFFFF;
        return  (int)sum ;
    }

    // Adds the CRC and escapes 0x7e, 0x7d and control bytes between 0x7e flags.
    public static byte[] stuff(byte[] bytes){
        // CLIENTSERVER is returned verbatim, with no flags, CRC or escaping.
        if(Arrays.equals(bytes,CLIENT_SERVER_BYTES)) {
            return bytes;
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(0x7e);

            // The CRC is appended before escaping, so its two bytes are escaped exactly like
            // payload bytes.
            bytes = appendCrc(bytes);
            for(byte b : bytes){
                int byteAsInt = b & 255;
                if(byteAsInt == 0x7e) {
                    bos.write(0x7d);
                    bos.write(0x5e);
                } else if (byteAsInt == 0x7d) {
                    bos.write(0x7d);
                    bos.write(0x5d);
                } else if (byteAsInt < 0x20) {
                    bos.write(0x7d);
                    // Control bytes go out as 0x7d followed by the byte plus 0x20, e.g. 0x03
                    // becomes 0x7d 0x23; unstuff subtracts the 0x20 again.
                    bos.write((byte)(b+0x20)&255);
                } else {
                    bos.write(byteAsInt);
                }
            }

            bos.write(0x7e);
            return bos.toByteArray();
        }
    }

    // Nibble-table CRC-16 used as the frame check sequence.
    public static byte[] crc16(byte[] data){
        byte[] crc= new byte[2];
        int[] crcTable  = new int[]
                { 0, 4225, 8450, 12675, 16900,
                        21125, 25350, 29575, 33800, 38025,
                        42250, 46475, 50700, 54925, 59150,
                        63375 };

        int crc16 = 0xffff;
        for (int i = 0; i < data.length; i++) {
            int b = data[i];

            // Each byte is fed low nibble first, then high nibble, indexing the 16-entry table
            // with the low four bits of crc xor nibble and shifting the rest right by four; b
            // stays signed, but only its low bits reach the index, so negative bytes give the same
            // result.
            crc16 = crcTable[(crc16^ b) & 0xf] ^ (crc16>>4);
            crc16 = crcTable[(crc16^ (b>>4)) & 0xf] ^ (crc16>>4);
        }
        // The complement fills the whole int, but only its low 16 bits reach the output.
        crc16 = ~crc16;
        int tt =  (crc16 >> 8) & 0xff  ;
        // These two lines swap the bytes so crc[0] gets bits 0..7 and crc[1] gets bits 8..15: a
        // complemented value of 0x1234 yields {0x34, 0x12}.
        crc16  = crc16<<8 | tt;
        crc[0]= (byte) (crc16>>8);
        crc[1]= (byte)(crc16 & 255);

        return crc;
    }

    /**
     * Returns a new array two bytes longer holding the payload followed by crc16 of that payload;
     * the input array is left unmodified.
     */
    private static byte[] appendCrc(byte[] bytes){
        byte[] b = new byte[bytes.length+2];
        System.arraycopy(bytes, 0, b, 0, bytes.length);
        byte[] tochecksum = Arrays.copyOfRange(b,0,bytes.length);
        byte[] crc = crc16(tochecksum);
        b[b.length-2] = (byte) (crc[0] & 255);
        b[b.length-1] = (byte) (crc[1] & 255);
        return b;
    }

    // Checksum over a pseudo-header (both addresses, protocol 6, length) followed by the data.
    public static int buildFrame(String ip, String pear, final byte[] data) {

        int len = data.length;
        // Twelve header bytes plus the data, plus one zero byte when the data length is odd so
        // checksum sees whole 16-bit words; 5 data bytes give an 18-byte buffer.
        len = len % 2 == 1 ? len + 13 : len + 12;
        byte[] frame = new byte[ len];

        // Each address needs at least four dot-separated numeric parts; values above 127 wrap into
        // negative bytes but keep their bit pattern, and a non-numeric part throws
        // NumberFormatException.
        String[] ipb = ip.split("\\.");
        frame[0] = (byte) Integer.parseInt(ipb[0]);
        frame[1] = (byte) Integer.parseInt(ipb[1]);
        frame[2] = (byte) Integer.parseInt(ipb[2]);
        frame[3] = (byte) Integer.parseInt(ipb[3]);

        String[] pearb = pear.split("\\.");
        frame[4] = (byte) Integer.parseInt(pearb[0]);
        frame[5] = (byte) Integer.parseInt(pearb[1]);
        frame[6] = (byte) Integer.parseInt(pearb[2]);
        frame[7] = (byte) Integer.parseInt(pearb[3]);

        frame[8] = (byte) 0;
        frame[9] = (byte) 6;
        // The length field holds the unpadded data length big-endian, so 300 bytes give 0x01 0x2C.
        frame[10] = (byte) ((data.length >> 8) & 255);
        frame[11] = (byte) (data.length & 255);

        for (int i = 12; i < data.length + 12; i++) {
            frame[i] = data[i - 12];
        }

        if (data.length % 2 == 1) {
            frame[frame.length - 1] = 0x0;
        }

        return checksum(frame);
    }

    public static byte[] unstuff(byte[] bytes){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Set by a 0x7d escape byte so that the next byte is translated back instead of copied.
        boolean afterLead=false;
        for(byte b : bytes){
            int c = b&255;
            if(c == 0x7e) {
                // Flag bytes are kept in the output, so one frame decodes to 0x7e, payload, two
                // CRC bytes, 0x7e.
                bos.write(0x7e);
            } else if (c == 0x7d){
                afterLead=true;
            } else if (afterLead) {
                if(c==0x5e){
                    bos.write(0x7e);
                } else if (c==0x5d){
                    bos.write(0x7d);
                } else {
                    bos.write((byte)(b-0x20));
                }
                afterLead=false;
            } else {
                bos.write(c);
            }
        }

        // The check and the return rely on that layout: the payload is b[1..length-3) and the CRC
        // is the two bytes before the last, so 7e 41 c1 c2 7e yields payload {0x41} checked
        // against c1 c2; fewer than four decoded bytes make copyOfRange throw
        // IllegalArgumentException, and a mismatch throws Invalid FCS.
        byte[] b = bos.toByteArray();
        String cs = toHex(crc16(Arrays.copyOfRange(b,1,b.length-3)));
        String cs2 = toHex(Arrays.copyOfRange(b, b.length-3,b.length-1));
        if(!cs.equals(cs2)) {
            throw new RuntimeException("Invalid FCS");
        }
        return Arrays.copyOfRange(b,1,b.length-3);
    }
}
