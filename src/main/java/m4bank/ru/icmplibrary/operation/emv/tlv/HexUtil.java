package m4bank.ru.icmplibrary.operation.emv.tlv;

import java.nio.charset.StandardCharsets;

/**
 * Hex of the served BER-TLV library (com.payneteasy.tlv.HexUtil), and text sent hex-encoded.
 */
public class HexUtil extends com.payneteasy.tlv.HexUtil {

    /**
     * The text whose bytes the hex gives ("56697361" is "Visa"); null stays null.
     */
    public static String hexToString(String hex) {
        // The bytes are read as UTF-8, so multi-byte text such as Cyrillic decodes correctly.
        return hex == null ? null : new String(parseHex(hex), StandardCharsets.UTF_8);
    }
}
