/*
 * Reads an A reply with two required integer elements, total and ver, via Simple XML. Reading
 * fails if either element is missing or is not a whole number.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "A")
public class TotalDocsResponse implements SimpleXmlMarker {

    @Element
    private Integer total;
    @Element
    private Integer ver;

    public TotalDocsResponse() {
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getVer() {
        return ver;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }
}
