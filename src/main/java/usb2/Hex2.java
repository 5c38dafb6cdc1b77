/*
 * Formats byte arrays as hex strings for the USB driver's logs, using the TLV library's HexUtil.
 */
package usb2;

import com.payneteasy.tlv.HexUtil;

abstract class Hex2 {
    static String toHex(byte[] b) {
        return HexUtil.toHexString(b);
    }
}
