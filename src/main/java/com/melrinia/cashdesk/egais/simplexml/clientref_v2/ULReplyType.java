/*
 * Maps the UL block of a ClientRef_v2 reply: INN, KPP, ClientRegId, full and short names, and an
 * OrgAddressTypeULFLReply address. All six elements are optional. A reply with any subset, even an
 * empty UL element, reads without error and leaves the missing fields null. Compared with ULType,
 * KPP and address are optional here rather than required.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * <xs:complexType name="ULReplyType">
 *    <xs:sequence>
 *       <xs:element ref="INN" minOccurs="0"/>
 *       <xs:element ref="KPP" minOccurs="0"/>
 *       <xs:element ref="ClientRegId" minOccurs="0"/>
 *       <xs:element ref="FullName" minOccurs="0"/>
 *       <xs:element ref="ShortName" minOccurs="0"/>
 *       <xs:element ref="address" minOccurs="0"/>
 *    </xs:sequence>
 * </xs:complexType>
 */
@Root
public class ULReplyType implements SimpleXmlMarker {

    @Element(name = "INN", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String inn;

    /**
     * KPP is optional here, whereas ULType marks it required=true. Moving a null KPP from this
     * object into a ULType makes that ULType fail to serialise.
     */
    @Element(name = "KPP", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String kpp;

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
     * This uses OrgAddressTypeULFLReply rather than ULType's OrgAddressTypeULFL. An address cannot
     * be passed between the two classes without building a new object.
     */
    @Element(name = "address", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeULFLReply address;

    public OrgAddressTypeULFLReply getAddress() {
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

    /**
     * Returns null when the reply omitted KPP.
     */
    public String getKpp() {
        return kpp;
    }

    public String getShortName() {
        return shortName;
    }

    public void setAddress(OrgAddressTypeULFLReply address) {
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

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
