/*
 * Turns a card-info byte array into readable text; only type 0x00 is decoded, and any other first
 * byte yields an empty string. Type 0 is laid out as service code (3 bytes), a track length byte,
 * track data, a name length and name, a card-number length and number, and a 4-byte expiry. How
 * the track length is read depends on bits 6 and 7 of TransData.encryptedMode, which
 * ChooseSubcommand sets before the card command is sent.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import com.welbera.api.util.Util;

import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.TransData;

public class DataParse {
    /**
     *decode card info data
     *info--type(1byte)+data(nbyte)
     * type
     *  0--磁条卡
     */
    public static String parseCardData(byte[] info){
        String result = "";
        if(info[0] == 0x00){
            result += "is magcard\n";
            byte[] serviceCode = new byte[3];
            System.arraycopy(info,1,serviceCode,0,3);
            result += "service code = " + new String(serviceCode) + "\n";
            // The length is a signed byte and is read before any correction; offset 5 is where the
            // track data starts.
            int len = info[4];

            int offset = 1+3+1;
            byte mode = TransData.encryptedMode;
            // With bit 6 set the length is halved, so 0x20 becomes 16.
            if((mode & (1 << 6)) == (1 << 6)){
                len /= 2;
            }

            // Maps a negative signed byte back into 0–255.
            if(len < 0) len += 256;

            // With bit 7 set, the length is rounded up to a multiple of 8, so 19 becomes (19 + 7)
            // / 8 * 8 = 24 bytes, printed through Util.a.
            if((mode & (1 << 7)) == (1 << 7)) {//密文
                len += 8 - 1;
                len = (len / 8) * 8;
                byte[] value = new byte[len];
                System.arraycopy(info, offset, value, 0, len);
                offset += len;
                result += "encrypted track data:" + Util.a(value) + "\n";
            }else if(len != 0){//明文
                offset = offset + len;
                if(offset > info.length) return result += "data out of range\n";
                byte[] value = new byte[len];
                System.arraycopy(info, offset - len, value, 0, len);
                result += "track2:" + new String(value) + "\n";
            }

            // Each later field is a one-byte length followed by that many bytes, and offset++
            // moves past the length byte first.
            len = info[offset++];
            if(len < 0) len += 256;
            if(len != 0) {
                offset = offset + len;
                if(offset > info.length) return result += "data out of range\n";
                byte[] value = new byte[len];
                System.arraycopy(info, offset - len, value, 0, len);
                result += "owner's name:" + new String(value) + "\n";
            }

            len = info[offset++];
            if(len < 0) len += 256;
            if(len != 0) {
                offset = offset + len;
                if(offset > info.length) return result += "data out of range\n";
                byte[] value = new byte[len];
                System.arraycopy(info, offset - len, value, 0, len);
                result += "card number:" + new String(value) + "\n";
            }

            // The 4-byte expiry is read directly after the last field, with no length byte.
            byte[] value = new byte[4];
            System.arraycopy(info, offset, value, 0, 4);
            result += "expire date:" + new String(value) + "\n";
        }
        return result;
    }
}
