/*
 * Reads an XML reply whose root element is A into a bean through Simple XML. Only ver must be
 * present. url, sign and error are optional child elements, and each stays null when its element
 * is absent.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "A")
public class ChequeResponse implements SimpleXmlMarker {

    /**
     * Required element: a reply without ver makes reading fail, instead of returning a bean with a
     * null version.
     */
    @Element
    private String ver;
    @Element(required = false)
    private String url;
    @Element(required = false)
    private String sign;
    @Element(required = false)
    private String error;

    public ChequeResponse() {
    }

    @Override
    public String toString() {
        return "ChequeResponse{" +
                "url='" + url + '\'' +
                ", sign='" + sign + '\'' +
                ", error='" + error + '\'' +
                ", ver='" + ver + '\'' +
                '}';
    }

    public String getError() {
        return error;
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

    public void setError(String error) {
        this.error = error;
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
