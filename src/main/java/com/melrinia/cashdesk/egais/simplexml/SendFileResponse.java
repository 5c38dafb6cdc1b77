/*
 * Reads an A reply into a bean via Simple XML. ver, url, sign and error are all optional, so even
 * an empty A element reads successfully and each absent value stays null.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "A")
public class SendFileResponse implements SimpleXmlMarker {

    /**
     * Unlike the other A replies here, ver is optional, so a reply without it still reads and
     * getVer returns null.
     */
    @Element(name = "ver", required = false)
    private String ver;
    @Element(name = "url", required = false)
    private String url;
    @Element(name = "sign", required = false)
    private String sign;
    @Element(required = false)
    private String error;

    public SendFileResponse() {
    }

    @Override
    public String toString() {
        return "ChequeResponse{" +
                "url='" + url + '\'' +
                ", sign='" + sign + '\'' +
                ", ver='" + ver + '\'' +
                '}';
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
