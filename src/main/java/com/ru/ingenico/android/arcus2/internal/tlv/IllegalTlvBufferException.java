package com.ru.ingenico.android.arcus2.internal.tlv;

/**
 * Signals that the TLV-buffer consistency is violated.
 */
public class IllegalTlvBufferException extends Exception {
    public IllegalTlvBufferException(String msg) {
        super(msg);
    }
}
