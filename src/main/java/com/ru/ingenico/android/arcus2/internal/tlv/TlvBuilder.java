package com.ru.ingenico.android.arcus2.internal.tlv;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Convenience utility class to create TLV buffers.
 * <p>All tags added to this class through the {@link #addTag(Tag)} method
 * will be combained in the single TLV buffer, composed following the rules
 * described in {@link PrimitiveTag} and {@link ConstructedTag} documentation</p>
 *
 * <p>Usage of this class:<ol>
 * <li>Invoke {@link #addTag(Tag)} method, optionally with tags
 * obtained from {@link TlvParser#getTags()}</li>
 * <li>Use {@link #asByteArray()} method to obtain TLV-compiled data.</li>
 * <li>Re-use it for other tags or make instance available for GC</li>
 * </ol>
 */
public final class TlvBuilder {

    private static final String TAG = "TlvBuilder";

    /**
     * Tags to be compiled as TLV-tags.
     */
    private final Set<Tag> tags = new HashSet<>();

    /**
     * Adds new tag to a TLV-combained tags collection.
     *
     * @param tag Tag to be added to the collection
     */
    public TlvBuilder addTag(@NonNull Tag tag) {
        // A tag whose name is already in the builder is not added, so the first tag given for a
        // name wins.
        tags.add(tag);
        return this;
    }

    /**
     * Returns TLV-compiled buffer with tags compiled to bytes.
     *
     * @return TLV-compiled buffer of tags
     * @see TlvBuilder
     */
    public byte[] asByteArray() {
        // Tags are written in HashSet iteration order, which need not match the order they were
        // added in.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        for (Tag tag : tags) {
            try {
                bo.write(tag.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bo.toByteArray();
    }

    /**
     * Obtains collection of tags that this instance operates with.
     *
     * @return This TlvBuilder's collection of tags
     */
    public Collection<Tag> getTags() {
        return tags;
    }
}
