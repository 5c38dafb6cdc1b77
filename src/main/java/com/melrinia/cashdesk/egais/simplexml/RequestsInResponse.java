/*
 * Reads an A reply into a version string and a map via Simple XML. The reply holds a required ver
 * element and any number of url elements.
 */
package com.melrinia.cashdesk.egais.simplexml;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "A")
public class RequestsInResponse implements SimpleXmlMarker {

    @Element
    private String ver;
    /**
     * Each url element becomes one map entry, keyed by its replyId attribute, with the element
     * text as the value. getMap can return null when the reply has no url elements.
     */
    @ElementMap(entry = "url", inline = true, key = "replyId", attribute = true, required = false)
    private Map<String, String> url;


    public RequestsInResponse() {
    }

    public Map<String, String> getMap() {
        return url;
    }


    public String getVer() {
        return ver;
    }

    public void setMap(Map<String, String> url) {
        this.url = url;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
