/*
 * Describes the QR image to request at registration and is nested in the registration body as
 * qrcImageParam: height, width and a media type string.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class QrImageRequest {
    /**
     * Height and width are boxed Long sizes that stay null unless set.
     */
    private Long height;
    private String mediaType;
    private Long width;

    public Long getHeight() {
        return height;
    }

    public String getMediaType() {
        return mediaType;
    }

    public Long getWidth() {
        return width;
    }

    public QrImageRequest setHeight(Long height) {
        this.height = height;
        return this;
    }

    public QrImageRequest setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public QrImageRequest setWidth(Long width) {
        this.width = width;
        return this;
    }
}
