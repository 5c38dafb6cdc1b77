/*
 * Reads an A reply via Simple XML: its required ver element goes into a string, and any url
 * elements go into a map.
 */
package com.melrinia.cashdesk.egais.simplexml;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "A")
public class RequestsOutResponse implements SimpleXmlMarker {

    @Element
    private String ver;
    /**
     * Each url element yields one entry whose key is the replyId attribute and whose value is the
     * element text; keys are unique, so the map keeps one value per replyId.
     */
    @ElementMap(entry = "url", inline = true, key = "replyId", attribute = true, required = false)
    private Map<String, String> url;


    public RequestsOutResponse() {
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
