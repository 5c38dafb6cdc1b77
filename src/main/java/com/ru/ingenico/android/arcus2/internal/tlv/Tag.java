package com.ru.ingenico.android.arcus2.internal.tlv;

import androidx.annotation.NonNull;

import com.ru.ingenico.android.arcus2.internal.util.TextUtils;

import java.util.Arrays;

/**
 * This class represents top-level interface for TLV-tag.
 * <p>This class/its subclass may have no value (for example, as constructed tag)<p>
 * TLV-tag that could contain other TLV-tags may be instantiated with {@link ConstructedTag}.<p>
 * TLV-tag that could contain some value (or doesn't contain other tags) may be instantiated
 * with {@link PrimitiveTag}.<p>
 * Conventional usage of these classes is following:
 * <ol>
 * <li>Create necessary tag (including constructed tags) with {@link #newInstance(byte[])} (or
 * {@link #newInstance(String)}) or with corresponding class constructor (if available)</li>
 * <li>Add child tags with {@link ConstructedTag#addTag(Tag)} method</li>
 * <li>Specify tag's value with {@link PrimitiveTag#setRawData(byte[])}</li>
 * <li>Compose TLV-buffer using {@link TlvBuilder} (and appropriate method)</li>
 * </ol>
 */
public abstract class Tag {

    /**
     * Tag name (initially encoded as string of HEX chars).
     */
    private byte[] mName;

    /**
     * Copy constructor that initializes the tag's name according to original tag.
     *
     * @param originalTag Tag to store a copy of
     */
    public Tag(@NonNull Tag originalTag) {
        // The name array is shared with the original tag, not copied, so changing its bytes
        // affects both tags.
        mName = originalTag.mName;
    }

    /**
     * Delegates tag name and creating new Tag of a type specified in the tag name.
     *
     * @param nameAsHexString String of HEX chars (see {@link TextUtils#hexToString(byte[])})
     * @return New subclass instance
     * @throws IllegalArgumentException if provided string isn't valid HEX string
     */
    @NonNull
    public static Tag newInstance(String nameAsHexString) {
        if (!TextUtils.isValidHexString(nameAsHexString))
            throw new IllegalArgumentException("Provided string isn't a valid HEX string");

        return newInstance(TextUtils.stringToHex(nameAsHexString));
    }

    /**
     * Delegates tag's name and creates a new Tag instance according to bits set on tag in
     * specification definition.
     * <p>Depending on tag's type, either instance of {@link ConstructedTag} or {@link PrimitiveTag}
     * will be returned.</p>
     *
     * @param raw Name bytes for the tag to be created
     * @return Subclass instance according to bits set in first octet of the tag name bytes
     * @throws IllegalArgumentException if <b>raw</b> is {@code null} or zero-length
     */
    @NonNull
    public static Tag newInstance(byte[] raw) {
        if ((raw == null) || (raw.length == 0))
            throw new IllegalArgumentException("Tag name can't be empty");

        // if Constructed tag (constructed tag signals that bit is set on 6th bit of the tag name)
        if (((raw[0] & 0x20) == 0x20)) {
            return new ConstructedTag(raw);
        }
        // if Primitive (non-constructed) tag
        else {
            return new PrimitiveTag(raw);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other == this)
            return true;
        if (!(other instanceof Tag))
            return false;

        Tag otherTag = (Tag) other;
        // Only the name bytes are compared; the subclass and the value are ignored, so a primitive
        // and a constructed tag with the same name are equal.
        return Arrays.equals(mName, otherTag.mName);
    }

    /**
     * Initializes new tag with the specified name bytes.
     * <p>New instances of subclass may also be created with factory method {@link #newInstance(byte[])}
     * or {@link #newInstance(String)}</p>
     *
     * @param name Tag name in the form of bytes
     * @see #newInstance(byte[])
     * @see #newInstance(String)
     */
    @SuppressWarnings("WeakerAccess")
    public Tag(@NonNull byte[] name) {
        this.mName = name;
    }

    /**
     * Initializes new tag with specified name to be displayed in HEX format.
     *
     * @param name Name bytes (representing hex-encoded string)
     * @throws IllegalArgumentException if specified <i>name</i> is not valid hexidecimal string
     */
    public Tag(@NonNull String name) {
        if (!TextUtils.isValidHexString(name)) {
            throw new IllegalArgumentException("Provided string isn't a valid HEX string");
        }
        mName = TextUtils.stringToHex(name);
    }

    /**
     * Returns the tag name in the bytes form. This name is always initial value provided in constructor.
     *
     * @return Tag name in raw form
     */
    @NonNull
    public byte[] getName() {
        return mName;
    }

    /**
     * Returns tag name as string of HEX chars.
     * <p>Internally, {@link TextUtils#hexToString(byte[])} method is used to get string representation
     * of {@link #mName}.<p/>
     *
     * @return Name in the displayable form (as string)
     */
    @NonNull
    public String getNameAsHexString() {
        String name = TextUtils.hexToString(mName);
        return ((name == null) ? "" : name);
    }

    /**
     * Returns whether this tag can contain other tags.
     *
     * <p><i>Note:</i> The tag named 0xA1A1 is an exclusion and is treated as primitive</p>
     *
     * @return {@code true} or {@code false} depending on the tag type
     * according to the bits pattern set on this tag
     */
    public boolean isContainer() {
        // A1A1 is the only tag here referred as primitive although it has the constructed bit set
        if ((mName.length == 2) && (mName[0] == (byte) 0xA1) && (mName[1] == (byte) 0xA1))
            return false;

        /** 6th bit is set (all significant nibbles are assumed) */
        return (mName[0] & 0x20) == 0x20;
    }

    @Override
    public int hashCode() {
        // The hash is derived from the same name bytes that equals() compares, which keeps equal
        // tags hashing alike as the hash sets here require.
        return getNameAsHexString().hashCode();
    }

    @Override
    public String toString() {
        return "Tag [" + TextUtils.hexToString(mName) + "]";
    }

    /**
     * Returns the TLV-compiled view of the tag (in the form of bytes).<p/>
     * <p>This method composes resulting bytes in the following sequence of steps:</p>
     * <ol>
     * <li>Encode tag's own data</li>
     * <ol>For {@link PrimitiveTag}, write tag name, length and value</ol>
     * <ol>For {@link ConstructedTag}, invoke this method on all binded tags</ol>
     * <li>Return compiled sequence of bytes</li>
     * </ol>
     *
     * @return Resulting bytes in the form of valid TLV tag
     */
    public abstract byte[] toByteArray();

    /**
     * Returns raw data representing tag value.
     * <p>For {@link ConstructedTag}, the method returns all binded
     * tags encoded in byte array ({@link #toByteArray()} is invoked for all binded tags</p>
     *
     * @return Raw data
     */
    public abstract byte[] getRawData();
}
