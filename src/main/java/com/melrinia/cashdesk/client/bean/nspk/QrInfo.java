/*
 * Carries the data for one QR code as a mutable bean: image, url, code and parameter identifiers,
 * a status string and a lifetime. No method derives or checks anything, and each setter just
 * stores its argument.
 */
package com.melrinia.cashdesk.client.bean.nspk;

public class QrInfo {

    private String image;
    private String paramsId;
    private String qrcId;
    private String status;
    /**
     * Primitive int, so it reads 0 until set; this class fixes no unit for it.
     */
    private int ttl;
    private String url;

    public String getImage() {
        return image;
    }

    public String getParamsId() {
        return paramsId;
    }

    public String getQrcId() {
        return qrcId;
    }

    public String getStatus() {
        return status;
    }

    public int getTtl() {
        return ttl;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(final String value) {
        image = value;
    }

    public void setParamsId(final String value) {
        paramsId = value;
    }

    public void setQrcId(final String value) {
        qrcId = value;
    }

    public void setStatus(final String value) {
        status = value;
    }

    public void setTtl(final int value) {
        ttl = value;
    }

    public void setUrl(final String value) {
        url = value;
    }
}
