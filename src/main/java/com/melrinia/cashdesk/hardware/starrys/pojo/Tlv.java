/*
 * Generic tag-type-value holder. tagId is stored as a number and resolved to a Tag through
 * Tag.findByTagId each time getTag runs. tagType is a free string, and value may be of any type T.
 */
package com.melrinia.cashdesk.hardware.starrys.pojo;

import com.melrinia.cashdesk.hardware.starrys.enums.Tag;

public  class Tlv<T> {

    private Integer tagId;
    private String tagType;
    private T value;

    /**
     * Looks the tag up on every call; the result for an unknown id depends on Tag.findByTagId.
     */
    public Tag getTag() {
        return Tag.findByTagId(tagId);
    }

    public Integer getTagId() {
        return tagId;
    }

    public String getTagType() {
        return tagType;
    }

    public T getValue() {
        return value;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
