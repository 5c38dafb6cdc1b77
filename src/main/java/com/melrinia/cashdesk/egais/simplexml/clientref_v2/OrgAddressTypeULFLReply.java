/*
 * Maps the reply-side address with optional Country, RegionCode and description strings, and
 * FLReplyType and ULReplyType embed it. Its mapping matches OrgAddressTypeULFL, but it is a
 * separate Java type used only by the reply classes.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * <xs:complexType name="OrgAddressTypeULFLReply">
 *    <xs:sequence>
 *       <xs:element ref="Country" minOccurs="0"/>
 *       <xs:element ref="RegionCode" minOccurs="0"/>
 *       <xs:element ref="description" minOccurs="0"/>
 *    </xs:sequence>
 * </xs:complexType>
 */
@Order(elements = { "Country", "RegionCode", "description" })
@Root
public class OrgAddressTypeULFLReply implements SimpleXmlMarker {

    // @Order follows the schema sequence. A null part is left out while the others keep their
    // positions: for example, with Country and description set and no RegionCode, the output is
    // Country then description.
    @Element(name = "Country", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String country;

    @Element(name = "RegionCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String regionCode;

    @Element(name = "description", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String description;

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
