package com.ru.ingenico.android.arcus2.internal.tlv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Miscellaneous helpful methods.
 */
@SuppressWarnings("WeakerAccess")
public class TlvUtils {

    /**
     * Skips tag label from current position in the given buffer and returns
     * the buffer object.
     *
     * @param tlvBuffer Buffer object to skip label from
     * @return Given buffer that arbitrary positioned
     */
    public static ByteBuffer skipLabel(ByteBuffer tlvBuffer) {
        if (tlvBuffer.hasRemaining()) {
            int tagLabelHalfByte;
            // This uses the same multi-byte name rule as TlvParser.getLabel. A name cut short by
            // the end of the buffer is skipped silently.
            if (((tagLabelHalfByte = tlvBuffer.get()) + 1 & 0x1F) == 0) {
                do {
                    if (!tlvBuffer.hasRemaining())
                        break;
                    tagLabelHalfByte = tlvBuffer.get();
                    if ((tagLabelHalfByte & 0x80) == 0)
                        break;
                } while (true);
            }
        }
        return tlvBuffer;
    }

    /**
     * Skips whole data of the tag in the current position of buffer and returns it.
     *
     * @param tlvBuffer Buffer object to skip tag from
     * @return Given buffer that arbitrary positioned
     */
    public static ByteBuffer skipTag(ByteBuffer tlvBuffer) {
        return skipValue(skipLabel(tlvBuffer));
    }

    /**
     * Skips value of the tag data in the current position of buffer and returns it.
     *
     * @param tlvBuffer Buffer object to skip value from
     * @return Given buffer that arbitrary positioned
     */
    public static ByteBuffer skipValue(ByteBuffer tlvBuffer) {
        if (!tlvBuffer.hasRemaining())
            return tlvBuffer;

        final int tagValueLength;
        // check tag length
        final int firstLengthByte = tlvBuffer.get() & 0xFF;
        switch (firstLengthByte) {
            // 0x81 means one length byte follows, and 0x82 means two length bytes follow,
            // big-endian. Any other value is the length itself, including values 0x80 and 0x83 to
            // 0xFF.
            case 129: {
                if (tlvBuffer.hasRemaining())
                    tagValueLength = tlvBuffer.get() & 0xFF;
                else
                    return tlvBuffer;
            }
            break;
            case 130: {
                if (tlvBuffer.remaining() < 2)
                    return tlvBuffer;
                tagValueLength = ((tlvBuffer.get() & 0xFF) << 8) + (tlvBuffer.get() & 0xFF);
            }
            break;
            default: {
                tagValueLength = firstLengthByte;
            }
        }
        // check if there's enough data to skip
        if (tlvBuffer.remaining() < tagValueLength)
            return tlvBuffer;
        // skip tag value and return data
        ((Buffer) tlvBuffer).position(tlvBuffer.position() + tagValueLength);
        return tlvBuffer;
    }

    /**
     * Composes new byte array for the length value provided.
     * <p> Since the length of tag field could be written in one, two or three bytes - resulting byte array
     * is composed accordingly.</p>
     *
     * @param valueLength length to compose array of
     * @return byte array representing the length
     */
    @NonNull
    public static byte[] getTagLength(int valueLength) {
        // Lengths 0 to 127 take one byte and 128 to 255 take 81 nn. Anything larger takes 82 hh
        // ll, keeping only the low 16 bits, so for example 300 gives 82 01 2C.
        switch (valueLength >> 7) {
            case 0:
                return new byte[]{(byte) valueLength};
            case 1:
                return new byte[]{(byte) 0x81, (byte) (valueLength & 0xFF)};
            default:
                return new byte[]{(byte) 0x82, (byte) ((valueLength & 0xFF00) >> 8),
                        (byte) (valueLength & 0x00FF)};
        }
    }

    /**
     * Returns length of the tag that follows tag name.
     * Implementation is similar to that of {@link #getTagLength(ByteBuffer)} method.
     *
     * @param dataBytes The data bytes array to obtain length from
     * @return length of the tag | 0 if no tag length in buffer
     */
    public static int getTagLength(@Nullable byte[] dataBytes) {
        int firstLengthByte;
        // if no tag length is set or the array has no enough data-for-length
        if ((dataBytes == null) || (dataBytes.length == 0))
            return 0;
        // check tag length
        if ((firstLengthByte = dataBytes[0]) == (byte) 0x81) {
            return ((dataBytes.length >= 2) ? ((dataBytes[1] & 0xFF)) : 0);
        }
        if (firstLengthByte == (byte) 0x82) {
            return ((dataBytes.length >= 3) ? ((dataBytes[1] & 0xFF) << 8)
                    + (dataBytes[2] & 0xFF)
                    : 0);
        }
        // This returns the signed byte, so a single length byte of 0x80 or above comes back
        // negative.
        return firstLengthByte;
    }


    /**
     * Returns length of the tag that follows tag name.
     * This method obtains tag's first byte and depending on its value performs some
     * computation to obtain tag total length.
     * <ol><li>If tag length is written as a single byte, the value itself is returned.</li>
     * <li>If tag length is written in two bytes starting with a 81,
     * the returned length is the integer value of the second byte</li>
     * <li>If tag length is written in three bytes starting with 82,
     * the actual length is composed in {@code 0x(yy)(zz)} form,
     * length is counted as {@code int (yy) << 8 + int (zz)} and returned accordingly</li>
     * </ol>
     *
     * @param tlvBuffer The data bytes array, starting from the length bytes, to
     *                  get tag length from.
     * @return length of the tag | 0 if no tag length in buffer
     */
    public static int getTagLength(@Nullable ByteBuffer tlvBuffer) {
        if ((tlvBuffer == null) || !tlvBuffer.hasRemaining())
            return 0;
        int firstLengthByte;
        switch (firstLengthByte = tlvBuffer.get() & 0xFF) {
            case 0x81: {
                // One length byte follows the marker; if it is missing the length reads as 0.
                return ((tlvBuffer.remaining() >= 1) ? ((tlvBuffer.get() & 0xFF)) : 0);
            }
            case 0x82: {
                // Two length bytes follow the marker; if either is missing the length reads as 0.
                return ((tlvBuffer.remaining() >= 2) ? ((tlvBuffer.get() & 0xFF) << 8)
                        + (tlvBuffer.get() & 0xFF)
                        : 0);
            }

            default:
                return firstLengthByte;
        }

    }
}
