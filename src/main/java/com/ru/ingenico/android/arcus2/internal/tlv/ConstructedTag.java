package com.ru.ingenico.android.arcus2.internal.tlv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents TLV-tag that could contain other TLV-tags.
 */
public final class ConstructedTag extends Tag {

    /**
     * Collection of child TLV-tags.
     */
    private Set<Tag> childs;

    {
        // A HashSet keyed by tag name: adding a child whose name is already present is ignored,
        // and the order of children in the encoded output is not the order of insertion.
        childs = new HashSet<>();
    }

    public ConstructedTag(@NonNull byte[] name) {
        super(name);
    }

    public ConstructedTag(@NonNull String nameAsHexString) {
        super(nameAsHexString);
    }

    public ConstructedTag(@NonNull Tag tag) {
        super(tag);
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    /**
     * Adds new TLV-tag to a collection of binded tags.
     *
     * @param t TLV-tag to be added to this constructed tag
     */
    public void addTag(@NonNull Tag t) {
        childs.add(t);
    }

    /**
     * Composes raw bytes according to the {@link #toByteArray()} implementation and returns the resulting array.<p>
     * Should only be used when actual tags value is required (not including tag length and tag name data fields).
     *
     * @return Raw bytes that this constructed tag contains
     */
    @Override
    public byte[] getRawData() {
        // An empty container yields a zero-length array, which is encoded as the name followed by
        // a single length byte 0x00.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        for (Tag t : childs) {
            try {
                bo.write(t.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bo.toByteArray();
    }

    /**
     * Returns tag that is bonded to the current tag or null if tag isn't found.
     *
     * @param tag Tag to be found
     * @return Tag if found, null otherwise
     */
    @Nullable
    public Tag getTag(@NonNull Tag tag) {
        for (Tag t : childs) {
            // Equality compares names only, so the child found is the one with the same name,
            // whatever its value.
            if (t.equals(tag)) return t;
        }
        return null;
    }

    /**
     * @return Collection of child tags
     */
    public Collection<Tag> getChildTags() {
        // This is the live set, not a copy; the parser fills it directly when decoding nested
        // tags.
        return childs;
    }

    /**
     * Removes specified tag bonded to the current tag.
     *
     * @param tag Tag to be removed from binded tags collection
     * @return {@code true} if tag was removed from collection, {@code false} otherwise
     */
    public boolean removeTag(@NonNull Tag tag) {
        // Removal matches by name, so any child with that name is removed, whatever its value.
        return childs.remove(tag);
    }

    @Override
    public byte[] toByteArray() {
        byte[] raw = getRawData();
        // The extra 5 bytes are only an initial capacity hint; the stream grows if more space is
        // needed.
        ByteArrayOutputStream bo = new ByteArrayOutputStream(getName().length + raw.length + 5);
        try {
            bo.write(getName());
            // The length prefix is computed from the concatenated children, so the children must
            // be encoded before the header is written.
            bo.write(TlvUtils.getTagLength(raw.length));
            bo.write(raw);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toByteArray();
    }
}
