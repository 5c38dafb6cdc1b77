/*
 * Directed link from a parent feature id to a child feature id, with a created value that stays
 * null until setCreated is called.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Feature link data transfer object
 *
 */
public class FeatureLink {

    /**
     * Родительское свойство
     */
    private Long parentId;

    /**
     * Дочернее свойство
     */
    private Long childId;

    /**
     * Время создания
     */
    private Long created;

    /**
     * The only constructor, so both ids are given at creation in parent-then-child order; swapping
     * the arguments reverses the link.
     */
    public FeatureLink(Long parentId, Long childId) {
        this.parentId = parentId;
        this.childId = childId;
    }

    public Long getChildId() {
        return childId;
    }

    public Long getCreated() {
        return created;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
