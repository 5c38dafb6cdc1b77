/*
 * Maps the FO block that both OrgInfoV2 and OrgInfoReplyV2 hold: ClientRegId, full and short
 * names, and an OrgAddressTypeFOTS address, all optional. Unlike the FL and UL classes it has no
 * INN field. An INN child in the input therefore has nowhere to bind and, under strict @Root
 * reading, fails the read.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * <xs:complexType name="FOType">
 *     <xs:sequence>
 *         <xs:element ref="ClientRegId" minOccurs="0"/>
 *         <xs:element ref="FullName" minOccurs="0"/>
 *         <xs:element ref="ShortName" minOccurs="0"/>
 *         <xs:element ref="address" minOccurs="0"/>
 *     </xs:sequence>
 * </xs:complexType>
 */
@Root
public class FOType implements SimpleXmlMarker {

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
     * OrgAddressTypeFOTS carries Country and description but no RegionCode, so this block cannot
     * hold a region code.
     */
    @Element(name = "address", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeFOTS address;

    /**
     * Returns null when the address element was absent.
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
}
