/*
 * Maps the TS block of OrgInfoReplyV2: TSNUM, ClientRegId, full and short names, and an
 * OrgAddressTypeFOTS address. Every element is optional here, so any of them may be null after a
 * read. This differs from TSType, where the address is required.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class TSReplyType implements SimpleXmlMarker {

    /**
     * The XML element name comes from the annotation, TSNUM, not from the field name.
     */
    @Element(name = "TSNUM", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String tsnum;

    @Element(name = "ClientRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String clientRegId;

    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String fullName;

    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String shortName;

    /**
     * This element is optional, so a reply that lacks address still parses, and a null value omits
     * it on write.
     */
    @Element(name = "address", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeFOTS address;

    /**
     * May return null, unlike the address of a TSType that was read without error.
     */
    public OrgAddressTypeFOTS getAddress() {
        return address;
    }

    public String getClientRegId() {
        return clientRegId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTsnum() {
        return tsnum;
    }

    public void setAddress(OrgAddressTypeFOTS address) {
        this.address = address;
    }

    public void setClientRegId(String clientRegId) {
        this.clientRegId = clientRegId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTsnum(String tsnum) {
        this.tsnum = tsnum;
    }
}
