/*
 * Maps a person block, with INN, ClientRegId, full and short names and an address, to and from XML
 * through Simple XML annotations. OrgInfoV2 and OrgInfoRusV2 hold it under their FL element. All
 * five elements are optional, so any field may be null after a read, and null fields are skipped
 * on write.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * <xs:complexType name="FLType">
 *    <xs:sequence>
 *       <xs:element ref="INN" minOccurs="0"/>
 *       <xs:element ref="ClientRegId" minOccurs="0"/>
 *       <xs:element ref="FullName" minOccurs="0"/>
 *       <xs:element ref="ShortName" minOccurs="0"/>
 *       <xs:element ref="address" minOccurs="0"/>
 *    </xs:sequence>
 * </xs:complexType>
 */
@Root
public class FLType implements SimpleXmlMarker {

    @Element(name = "INN", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String inn;

    @Element(name = "ClientRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String clientRegId;

    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String fullName;

    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String shortName;

    @Element(name = "address", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeULFL address;

    /**
     * Returns null when the input carried no address element.
     */
    public OrgAddressTypeULFL getAddress() {
        return address;
    }

    public String getClientRegId() {
        return clientRegId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInn() {
        return inn;
    }

    public String getShortName() {
        return shortName;
    }

    public void setAddress(OrgAddressTypeULFL address) {
        this.address = address;
    }

    public void setClientRegId(String clientRegId) {
        this.clientRegId = clientRegId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
