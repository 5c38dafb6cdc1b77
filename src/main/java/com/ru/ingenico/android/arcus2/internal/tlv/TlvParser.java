package com.ru.ingenico.android.arcus2.internal.tlv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The class is responsible for parsing the Tag-Length-Value buffer and
 * returning encapsulated tags collection.
 * <p>It uses {@link Tag} class to operate with:</p>
 * Parser logic is the following:
 * <ol>
 * <li>TLV-tags are taken from the tag values of original buffer according to their length in bytes</li>
 * <li>Each tag is returned as separate collection item</li>
 * </ol>
 *
 * <p><i>Extra tags</i> could be created and provided to parser to be separately encapsulated to a tag object.
 * Add and remove extra tags with {@link #addExtraTag(Tag)} and {@link #removeExtraTag(Tag)} methods.</p>
 *
 * <p>Parser could also change its <i>raw bytes</i> via {@link #setRawBytes(byte[])}. In this case, external
 * parsing state (parsed tags collection) is also kept and is available with {@link #getTags()} call.</p>
 * <p>Usage of this class:</p>
 * <ol>
 * <li>Create instance from the data bytes or tags collection and optionally set extra tags</li>
 * <li>Invoke {@link #process()} method to start the parsing process</li>
 * <li>Get TLV tags via {@link #getTags()}</li>
 * <li>Optionally, repeating from step (2)</li>
 * </ol>
 */
@SuppressWarnings("unused")
public final class TlvParser {

    /**
     * Tags that should be processed as extra tags in addition to default tags provided in TLV buffer.
     */
    protected Set<Tag> extraTags;

    /**
     * Set of tags that is obtained when TLV buffer is read actually.
     */
    protected Set<Tag> tlvTags;

    /**
     * TLV buffer bytes that is used for parsing.
     */
    protected byte[] rawBytes;

    {
        extraTags = new HashSet<>();
        // tlvTags is never cleared, so calling process() again adds to the tags already parsed.
        // Because the set is keyed by name, a name seen again replaces the stored tag.
        tlvTags = new HashSet<>();
    }

    /**
     * Constructs new parser instance with TLV buffer bytes.
     *
     * @param rawBytes Bytes to be parsed as TLV buffer
     */
    public TlvParser(@Nullable byte[] rawBytes) {
        this(rawBytes, null);
    }

    /**
     * Constructs new parser instance with TLV buffer bytes and extra tags list.
     *
     * @param rawBytes        Bytes to be parsed as TLV buffer
     * @param supplementaryTags Extra tags that should be supplemented for this parsing process
     */
    public TlvParser(@Nullable byte[] rawBytes, @Nullable List<Tag> supplementaryTags) {
        if (supplementaryTags != null)
            extraTags.addAll(supplementaryTags);
        this.rawBytes = rawBytes;
    }

    public TlvParser(@Nullable List<Tag> supplementaryTags) {
        this(null, supplementaryTags);
    }

    /**
     * Adds specified tag to the collection of extra tags
     * that should be processed as input to parser buffer along with buffer initial tags.
     *
     * @param extraTag Tag to be merged with initial tags
     */
    public TlvParser addExtraTag(@NonNull Tag extraTag) {
        extraTags.add(extraTag);
        return this;
    }

    /**
     * Returns tag that is bonded to any other tag or {@code null} if tag isn't found. The search is
     * performed on direct child tags of constructed tags too.
     *
     * @param tag Tag to be found
     * @return Tag if found, {@code null} otherwise
     */
    public @Nullable Tag getTag(Tag tag) {
        // The search goes one level deep: it checks top-level tags and their direct children, not
        // grandchildren.
        for (Tag parseTag : tlvTags) {
            if (parseTag.equals(tag))
                return parseTag;
            // if parseTag is a ConstructedTag
            if (parseTag.isContainer()) {
                final Tag foundTag = ((ConstructedTag) parseTag).getTag(tag);
                if (foundTag != null) {
                    return foundTag;
                }
            }
        }
        return null;
    }

    /**
     * Delegates {@link #getTag(Tag)} method with new Tag object instantiated of
     * the tag name passed in.
     *
     * @param tagName Tag name in the form of HEX string
     * @return Tag with data if actually found in the buffer
     */
    public @Nullable Tag getTag(String tagName) {
        // A PrimitiveTag is used only as a lookup key. Since equality depends only on the name, it
        // also finds constructed tags.
        return getTag(new PrimitiveTag(tagName));
    }

    /**
     * Returns the rawBytes that is parsed by this instance.
     *
     * @return Raw bytes being processed
     */
    public byte[] getRawBytes() {
        return rawBytes;
    }

    /**
     * Sets the TLV-buffer rawBytes to be parsed and processed by the next {@link #process()} call.
     *
     * @param rawBytes TLV-buffer rawBytes
     * @return This TlvParser instance
     */
    public TlvParser setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
        return this;
    }

    /**
     * Returns covered TLV-tags previously obtained with {@link #process()} method.
     *
     * @return Set of processed TLV-tags
     */
    @NonNull
    public Collection<Tag> getTags() {
        return tlvTags;
    }

    /**
     * Returns collection of extra tags that are registered with this parser instance.
     *
     * @return Extra tags registered with this parser
     */
    @NonNull
    public Collection<Tag> getExtraTags() {
        return extraTags;
    }

    /**
     * Parses the TLV buffer provided in the form of byte array.
     *
     * @return TlvParser instance where the {@link #getTags()} method
     * will return processed tags collection.
     * @throws IllegalTlvBufferException If TLV-buffer byte array is corrupted (isn't the TLV-compiled one)
     */
    public TlvParser process() throws IllegalTlvBufferException {
        parseTags(rawBytes, tlvTags);
        return this;
    }

    /**
     * Removes registered extra tag from tags collection.
     *
     * @param extraTag Tag to be removed from extra tags collection
     * @return {@code true} if tag was removed, {@code false} otherwise
     */
    public boolean removeExtraTag(@NonNull Tag extraTag) {
        return extraTags.remove(extraTag);
    }

    /**
     * Fills the <b>tagsList</b> with the tags contained in the <b>data</b> byte array.
     *
     * @param data     TLV-formatted byte array
     * @param tagsList Tags chain that should be filled with TLV tags
     * @throws IllegalTlvBufferException If buffer raw_bytes isn't the valid TLV buffer
     */
    private void parseTags(byte[] data, Collection<Tag> tagsList) throws IllegalTlvBufferException {

        // A null buffer given to process() fails here with a NullPointerException.
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.hasRemaining()) {
            final Tag tag = getTag(buffer);
            if (tag == null) {
                continue;
            }
            // A length byte of 0x81 or 0x82 followed by too few bytes gives a length of 0, so a
            // truncated header is not reported as an error.
            final int dataLen = TlvUtils.getTagLength(buffer);
            // This check is the only consistency check; a declared length that runs past the end
            // of the buffer throws instead of reading past it.
            if (buffer.remaining() < dataLen) {
                throw new IllegalTlvBufferException(String.format(
                        "Tag [%s] data length [%d] is greater than Tlv buffer remaining length [%d]",
                        tag.getNameAsHexString(), dataLen, buffer.remaining()));
            }
            final byte[] tagValue = new byte[dataLen];
            buffer.get(tagValue);
            // if tag is constructed tag
            if (tag.isContainer()) {
                // Nested values are parsed straight into the container's live child set,
                // recursively, with the same extra-tag rules applied.
                parseTags(tagValue, ((ConstructedTag) tag).getChildTags());
            }
            // if tag is primitive
            else {
                ((PrimitiveTag) tag).setRawData(tagValue);
            }
            // If a tag with the same name is already in the set, it is replaced by this new tag.
            tagsList.remove(tag);
            tagsList.add(tag);
        }
    }

    /**
     * Creates and returns new Tag instance from the tag label data obtained from the TLV buffer.
     *
     * @param buffer TLV buffer {@link ByteBuffer} instance set on the current position where tag label bytes should be located
     * @return Tag instance according to tag bits pattern or {@code null} if tag couldn't be created
     * with data availabe in the buffer
     */
    private @Nullable Tag getTag(@NonNull ByteBuffer buffer) {
        byte[] tagLabelBytes = getLabel(buffer);
        if (tagLabelBytes == null || tagLabelBytes.length == 0)
            return null;
        if (isConstructedTag(tagLabelBytes)) {
            return new ConstructedTag(tagLabelBytes);
        }
        return new PrimitiveTag(tagLabelBytes);

    }

    /**
     * Reads the tag label bytes from <b>buffer</b> and returns them. After the method is completed,
     * the position of <b>buffer</b> is set to next position after the read tag label.
     *
     * @param buffer The buffer to read label from
     * @return The label of the tag read from the buffer.
     */
    private @Nullable byte[] getLabel(@NonNull ByteBuffer buffer) {
        // set as byte array output stream to store labels bytes
        final ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // The extra-tag names are read into a 16-byte buffer, so a longer extra-tag name would
        // cause an index error.
        final byte[] scratchBuffer = new byte[16]; // should be enough
        for (Tag curTag : extraTags) {
            /** Checks if the label being read is present among the extra tags names */
            ((Buffer) buffer).mark();
            // Each extra-tag name is tried at the current position. On a mismatch the position is
            // rewound, so the next candidate and the standard parse start at the same place.
            if (buffer.remaining() >= curTag.getName().length) {
                buffer.get(scratchBuffer, 0, curTag.getName().length);
                if (ArrayUtils.startsWith(scratchBuffer, curTag.getName())) {
                    return curTag.getName();
                } else {
                    ((Buffer) buffer).reset();
                }
            } else
                continue;
        }

        // check if the buffer has data and the read byte indicate that a tag field follows
        int tagLabelHalfByte = 0;
        // (b + 1) & 0x1F equals 0 exactly when the low five bits of b are all 1s, which means a
        // multi-byte name follows. Later bytes with bit 0x80 set are continued, and the first byte
        // with 0x80 clear ends the name. For example, 9F 02 gives the name 9F02.
        if (buffer.hasRemaining() && (((tagLabelHalfByte = buffer.get()) + 1 & 0x1F) == 0)) {
            bo.write(tagLabelHalfByte);
            do {
                if (!buffer.hasRemaining())
                    break;
                tagLabelHalfByte = buffer.get();
                if ((tagLabelHalfByte & 0x80) == 0)
                    break;
                bo.write(tagLabelHalfByte);
            } while (true);
            // This writes the byte that ended the loop. If the buffer ran out, the last
            // continuation byte is written a second time.
            bo.write(tagLabelHalfByte);
        }
        // we have one byte tag here
        else {
            // If the buffer was empty, this writes a zero byte, giving a one-byte name of 00.
            bo.write(tagLabelHalfByte);
        }
        return bo.toByteArray();
    }

    /**
     * Determines if the tag is a Constructed Tag or a Primitive Tag based on the Primitive/Constructed
     * flag as bit 6 of byte 1 of the tag field. If the tag isn't found in extra tags (which is
     * explicitly specifies whether the tag should be constructed or primitive) then this bit is examined
     * to define if tag is constructed.
     *
     * @param tagLabel the tag label
     * @return true if the bit is set, false otherwise
     */
    private boolean isConstructedTag(@NonNull byte[] tagLabel) {
        for (Tag curTag : extraTags)
            if (Arrays.equals(curTag.getName(), tagLabel))
                return curTag.isContainer();
        // Extra tags take priority over the 0x20 bit, which allows a protocol tag to be forced to
        // primitive or constructed.
        return (tagLabel[0] & (byte) 0x20) == 0x20;
    }

}
