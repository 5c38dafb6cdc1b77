/*
 * Describes one stored template for an organization: its document kind, name, created and changed
 * times, visibility, a set of picture strings and a list of template texts. It is a plain bean
 * with no checks.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

import java.util.List;
import java.util.Set;

public class ReceiptTemplate {
    /**
     * Both timestamps are boxed Long values and may be null; nothing here orders or compares them.
     */
    private Long changed;
    private Long created;
    private ReceiptTemplateDocumentType documentType;
    private Long id;
    private String name;
    private String organizationId;
    /**
     * As a Set, duplicate picture entries collapse, while templates, a List, keep both order and
     * duplicates.
     */
    private Set<String> pictures;
    private List<String> templates;
    /**
     * Boxed Boolean: null is possible, so unboxing it in a condition can throw
     * NullPointerException.
     */
    private Boolean visible;

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public ReceiptTemplateDocumentType getDocumentType() {
        return documentType;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Set<String> getPictures() {
        return pictures;
    }

    public List<String> getTemplates() {
        return templates;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setDocumentType(ReceiptTemplateDocumentType documentType) {
        this.documentType = documentType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Collections are stored by reference, so changes the caller makes afterwards show through the
     * getters.
     */
    public void setPictures(Set<String> pictures) {
        this.pictures = pictures;
    }

    public void setTemplates(List<String> templates) {
        this.templates = templates;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
