/*
 * Represents one terminal packet, in either direction, as an ordered list of TlvParam entries.
 * encode writes a two-byte big-endian length, the header bytes 0x96 0xF2 and then each parameter
 * that has a value. The byte-array constructor reverses this, accepting a one- or two-byte length
 * prefix and stopping at the first truncated entry. findParam and getMessageIdType give
 * SberbankClient access to reply fields.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TlvMessage {

    /**
     * Raw list of TlvParam; fixed-size when built from varargs, growable only in the parsing
     * constructor.
     */
    private List params;

    TlvMessage(TlvParam... params) {
        this.params = Arrays.asList(params);
    }

    private byte[] encodeParams() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            for (Object obj : params) {
                TlvParam param = (TlvParam) obj;
                // Parameters whose value is null are left out, since TlvParam.encode needs value
                // bytes.
                if (param.getValue() != null) {
                    stream.write(param.encode());
                }
            }
        } catch (IOException e) {
            LogProvider.getLogger().log(e);
        }
        return stream.toByteArray();
    }

    private byte[] magicBytes() {
        return new byte[]{(byte)0x96, (byte)0xf2};
    }

    /**
     * The packet length prefix is the parameter bytes plus the two header bytes, as two big-endian
     * bytes; 10 parameter bytes give 12, written as 00 0C.
     */
    private byte[] encodeLength() {
        int mantissa = encodeParams().length + 2;
        int compLen = 2;
        byte[] bytes = new byte[compLen];
        for (int i = 0; i < compLen; i++) {
            double divisor = Math.pow(256, compLen - i - 1);
            int value = (int)(mantissa / divisor);
            bytes[i] = (byte)value;
            mantissa -= (bytes[i] * divisor);
        }
        return bytes;
    }

    /**
     * The length comes first and covers the header and parameters but not itself.
     */
    byte[] encode() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            stream.write(encodeLength());
            stream.write(magicBytes());
            stream.write(encodeParams());
        } catch (IOException e) {
            LogProvider.getLogger().log(e);
        }
        return stream.toByteArray();
    }

    /**
     * Reads the reply identifier from the MESSAGE_ID_R parameter and maps it by enum name. Returns
     * null when there is none, and valueOf throws IllegalArgumentException for text that is not a
     * MessageIdType name.
     */
    MessageIdType getMessageIdType() {
        if (params == null) return null;
        for (Object obj : params) {
            TlvParam param = (TlvParam) obj;
            ParamType type = param.getType();
            if (type != null && type == ParamType.MESSAGE_ID_R) {
                return MessageIdType.valueOf(param.getStringValue());
            }
        }
        return null;
    }

    /**
     * Returns the first parameter with the given type, or null; later duplicates are not seen.
     */
    TlvParam findParam(ParamType type) {
        if (params == null) return null;
        for (Object obj : params) {
            TlvParam param = (TlvParam) obj;
            if (param.getType() == type) {
                return param;
            }
        }
        return null;
    }

    /**
     * Lists each parameter on its own line, then a hex dump of the encoded packet.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object obj : params) {
            TlvParam param = (TlvParam) obj;
            sb.append(param.toString()).append("\n");
        }
        sb.append("Закодированный пакет").append("\n");
        sb.append(TlvCodec.toHex(encode()));
        return sb.toString();
    }

    /**
     * Parses received bytes into parameters, stopping silently at data too short for the next tag,
     * length or value.
     */
    TlvMessage(byte[] bytes) {
        // Skip the length prefix and the header bytes before the parameters
        int start = 0;
        if (bytes.length > 3 &&
                (bytes[2] == (byte) 0x96 || bytes[2] == (byte) 0x97) &&
                (bytes[3] == (byte) 0xf2 || bytes[3] == (byte) 0xf3))
            start = 4;
        // Checked after the two-byte form, so a match at offset 1 wins and parsing starts at 3; if
        // neither matches, parsing starts at 0. Both checks accept 0x96 or 0x97 followed by 0xF2
        // or 0xF3.
        if (bytes.length > 2 &&
                (bytes[1] == (byte) 0x96 || bytes[1] == (byte) 0x97) &&
                (bytes[2] == (byte) 0xf2 || bytes[2] == (byte) 0xf3))
            start = 3;
        params = new ArrayList();
        while (start < bytes.length) {
            byte[] tag = TlvCodec.readTagBytes(bytes, start);
            start += tag.length;
            if (start >= bytes.length) {
                break;
            }
            // A long-form length whose byte count runs past the buffer ends parsing before
            // decodeLength would read out of bounds.
            if (bytes[start] < 0 && (bytes[start] & 0x7f) > bytes.length - start - 1) {
                break;
            }
            byte[] length = TlvCodec.readLengthBytes(bytes, start);
            int len = TlvCodec.decodeLength(bytes, start);
            start += length.length;
            // A value longer than the bytes left ends parsing.
            if (len < 0 || len > bytes.length - start) {
                break;
            }
            byte[] value = TlvCodec.readValue(bytes, start, len);
            // readValue returns null for a zero length, so start stays at the next tag and the
            // parameter is kept with a null value.
            if (value != null) {
                start += value.length;
            }
            params.add(new TlvParam(tag, value));
        }
    }
}
