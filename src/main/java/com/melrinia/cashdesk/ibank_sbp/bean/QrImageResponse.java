/*
 * Holds the QR image returned in the registration data as a content string and a media type
 * string, with chained setters.
 */
package com.melrinia.cashdesk.ibank_sbp.bean;

public class QrImageResponse {
    private String content;
    private String mediaType;

    public String getContent() {
        return content;
    }

    public String getMediaType() {
        return mediaType;
    }

    public QrImageResponse setContent(String content) {
        this.content = content;
        return this;
    }

    public QrImageResponse setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }
}
