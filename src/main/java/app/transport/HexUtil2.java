/*
 * Renders bytes as hex with no separator, for the transport logs.
 */
package app.transport;

import app.util.hex.HexUtils;

abstract class HexUtil2 {
    static String toHex(byte[] bytes) {
        return HexUtils.toHexWithSeparator(bytes, "");
    }
}
