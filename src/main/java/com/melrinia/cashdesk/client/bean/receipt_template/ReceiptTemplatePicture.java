/*
 * Holds one picture attached to a template: raw bytes, filename, media type, creation time and the
 * template id. Setters return this, so a picture can be filled in one chained expression.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public class ReceiptTemplatePicture {
    private Long created;
    private String filename;
    private String mediaType;
    /**
     * Stored and returned without a copy, so the array is shared with whoever set it.
     */
    private byte[] picture;
    /**
     * Boxed Long, null until setTemplateId is called.
     */
    private Long templateId;

    public Long getCreated() {
        return created;
    }

    public String getFilename() {
        return filename;
    }

    public String getMediaType() {
        return mediaType;
    }

    public byte[] getPicture() {
        return picture;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public ReceiptTemplatePicture setCreated(Long created) {
        this.created = created;
        return this;
    }

    public ReceiptTemplatePicture setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public ReceiptTemplatePicture setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public ReceiptTemplatePicture setPicture(byte[] picture) {
        this.picture = picture;
        return this;
    }

    public ReceiptTemplatePicture setTemplateId(Long templateId) {
        this.templateId = templateId;
        return this;
    }
}
