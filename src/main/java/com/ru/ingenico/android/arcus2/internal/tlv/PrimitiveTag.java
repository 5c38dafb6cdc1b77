package com.ru.ingenico.android.arcus2.internal.tlv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class represents primitive (not constructed) TLV-tag.
 */
public final class PrimitiveTag extends Tag {

    /**
     * Specifies whether this tag has fixed length.
     */
    @SuppressWarnings("unused")
    private boolean fixedLength;

    /**
     * This tag max possible length according to specification (in bytes).
     */
    @SuppressWarnings("unused")
    private int maxLen;

    /**
     * This tag raw data (value bytes).
     */
    private byte[] mRawData;

    public PrimitiveTag(@NonNull byte[] tagName) {
        super(tagName);
    }

    public PrimitiveTag(@NonNull String nameAsHexString) {
        super(nameAsHexString);
    }

    public PrimitiveTag(@NonNull Tag tag) {
        super(tag);
    }

    @Override
    public boolean isContainer() {
        return false;
    }

    @SuppressWarnings("unused")
    public Boolean getBooleanValue() {
        // Only the exact byte value 1 counts as true; any other non-zero first byte gives false.
        if (mRawData != null && mRawData.length >= 1)
            return mRawData[0] == 1;

        return null;
    }

    public Byte getByteValue() {
        if ((mRawData != null) && (mRawData.length >= 1))
            return mRawData[0];
        return null;
    }

    public Integer getIntegerValue() {
        // Values shorter than 4 bytes return null. Longer values keep shifting left, so only the
        // last 4 bytes survive; for example 00 00 00 00 01 gives 1.
        if ((mRawData != null) && (mRawData.length >= 4)) {
            int result = 0;
            final int l = mRawData.length;
            for (int i = 0; i < l; i++) {
                result <<= 8;
                result |= (mRawData[i] & 0xFF);
            }
            return result;
        }
        return null;
    }

    /**
     * Opposed to {@link #getStringValue(String)} method this one uses Java's <i>String([] data)</i> constructor
     * to obtain string.
     *
     * @return This tag's raw data as string or null if this tag has no raw data (or raw data is null)
     */
    @Nullable
    public String getStringValue() {
        // This uses the platform default charset, so the result can differ between devices for
        // non-ASCII data.
        if (mRawData != null)
            return new String(mRawData);

        return null;
    }

    /**
     * Opposed to {@link #getStringValue()} method this one uses Java's <i>String([] bytes, charset)</i>
     * constructor to obtain string.
     *
     * @param charsetName Charset name to be used
     * @return This tag's raw data as string (encoded with charset provided) or null
     * if this tag has no raw data (or raw data is null)
     * @throws UnsupportedEncodingException if specified charset is invalid
     */
    @Nullable
    public String getStringValue(String charsetName) throws UnsupportedEncodingException {
        if (mRawData != null)
            return new String(mRawData, charsetName);

        return null;
    }

    /**
     * {@inheritDoc}
     *
     * @return This tag raw data (tag values)
     * @see TlvBuilder
     * @see TlvParser
     */
    @Nullable
    @Override
    public byte[] getRawData() {
        return mRawData;
    }

    /**
     * Sets or overwrites raw bytes.
     *
     * @param data Raw bytes that tag holds (tag values)
     */
    public void setRawData(@Nullable byte[] data) {
        this.mRawData = data;
    }

    @Override
    public byte[] toByteArray() {
        // mRawData must be set before encoding; a tag whose value is still null fails here.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(getName().length + mRawData.length + 4);
        try {
            bo.write(this.getName());
            // For example, a 200-byte value gives the length prefix 81 C8.
            bo.write(TlvUtils.getTagLength(mRawData.length));
            bo.write(mRawData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toByteArray();
    }
}
