/*
 * Maps a two-part address, Country and a free-text description, both optional strings in the
 * ClientRef_v2 namespace. FOType, TSType and TSReplyType embed it as their address element.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class OrgAddressTypeFOTS implements SimpleXmlMarker {

    @Element(name = "Country", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String country;

    /**
     * There is no RegionCode field, so an incoming RegionCode child fails a strict read of this
     * type.
     */
    @Element(name = "description", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String description;

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
