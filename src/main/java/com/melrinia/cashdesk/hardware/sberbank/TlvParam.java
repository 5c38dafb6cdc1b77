/*
 * Holds one tag-value pair as raw bytes. Requests build it from a ParamType with a text or number
 * value, and replies build it from parsed tag and value bytes. encode puts the BER-style length
 * between tag and value, and getType maps the tag back to a ParamType for lookups.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

class TlvParam {

    private byte[] tagBytes;
    private byte[] valueBytes;

    /**
     * The request identifier goes under MESSAGE_ID as its three-letter code, for example "PUR".
     */
    TlvParam(MessageIdType idType) {
        this(ParamType.MESSAGE_ID, idType.getMessageId());
    }

    /**
     * Writes tag, length, then value; valueBytes must not be null, which TlvMessage.encodeParams
     * ensures by skipping such parameters.
     */
    byte[] encode() {
        byte[] length = TlvCodec.encodeLength(valueBytes.length);

        ByteArrayOutputStream stream = new ByteArrayOutputStream(tagBytes.length + length.length + valueBytes.length);
        try {
            stream.write(tagBytes);
            stream.write(length);
            stream.write(valueBytes);
        } catch (IOException e) {
            LogProvider.getLogger().log(e);
        }
        return stream.toByteArray();
    }

    ParamType getType() {
        return ParamType.findByByte(tagBytes);
    }

    byte[] getValue() {
        return valueBytes;
    }

    /**
     * Reply text is decoded as cp1251, falling back to ASCII if that charset is missing; a
     * parameter with no value reads as an empty string.
     */
    String getStringValue() {
        if (valueBytes == null) {
            return "";
        }
        try {
            return new String(valueBytes, "cp1251");
        } catch (UnsupportedEncodingException e) {
            LogProvider.getLogger().log(e);
            return new String(valueBytes, StandardCharsets.US_ASCII);
        }
    }

    @Override
    public String toString() {
        ParamType type = getType();
        if (type != null) {
            return String.format("%s: %s", type.getName(), getStringValue());
        }
        return String.format("%s: %s", TlvCodec.toHex(tagBytes), getStringValue());
    }

    TlvParam(ParamType type, String value) {
        this(type.getCode(), TlvCodec.toAsciiBytes(value));
    }

    TlvParam(ParamType type, long value) {
        this(type.getCode(), TlvCodec.longToAsciiBytes(value));
    }

    TlvParam(byte[] tagBytes, byte[] valueBytes) {
        this.tagBytes = tagBytes;
        this.valueBytes = valueBytes;
    }
}
