package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util;

/**
 * State of the card transaction shared by the reader's commands and the parsing of their answers.
 */
public class TransData {

    /**
     * How the reader sends card data, as the reader's commands set it: bit 7 (0x80) track data
     * encrypted, bit 6 (0x40) its length given in half bytes.
     */
    public static byte encryptedMode;
}
