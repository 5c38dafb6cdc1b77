/*
 * Maps the TS block that OrgInfoV2 carries: TSNUM, ClientRegId, full and short names, and an
 * OrgAddressTypeFOTS address. The first four elements are optional, but address is required. Input
 * without it fails to read, and writing an instance whose address is still null also fails, so
 * setAddress must be called before serialising.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * <xs:complexType name="TSType">
 *    <xs:sequence>
 *       <xs:element ref="TSNUM" minOccurs="0"/>
 *       <xs:element ref="ClientRegId" minOccurs="0"/>
 *       <xs:element ref="FullName" minOccurs="0"/>
 *       <xs:element ref="ShortName" minOccurs="0"/>
 *       <xs:element ref="address"/>
 *    </xs:sequence>
 * </xs:complexType>
 */
@Root
public class TSType implements SimpleXmlMarker {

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
     * With no required=false, Simple treats this element as mandatory, which matches the schema's
     * address with its default minOccurs of one. A TS block holding only TSNUM, for example, is
     * rejected on read.
     */
    @Element(name = "address")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeFOTS address;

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

    /**
     * Passing null here leaves the object unwritable until a real address is set.
     */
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
