package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * <xs:complexType name="OrgInfoRusV2">
 *    <xs:sequence>
 *       <xs:element ref="UL" minOccurs="0">
 *          <xs:annotation>
 *             <xs:documentation>Данные по юридическому лицу, резиденту РФ</xs:documentation>
 *          </xs:annotation>
 *       </xs:element>
 *       <xs:element ref="FL" minOccurs="0">
 *          <xs:annotation>
 *             <xs:documentation>Данные по физическому лицу, резиденту РФ</xs:documentation>
 *          </xs:annotation>
 *       </xs:element>
 *    </xs:sequence>
 * </xs:complexType>
 */
@Root
public class OrgInfoRusV2 implements SimpleXmlMarker {

    /**
     * Per the schema above, this holds data for a Russian resident, either a legal entity (UL) or
     * an individual (FL). Both are optional, and there is no FO or TS. ULType requires KPP and
     * address, so a UL element lacking either fails to read.
     */
    @Element(name = "UL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private ULType ul;

    @Element(name = "FL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FLType fl;

    public FLType getFl() {
        return fl;
    }

    public ULType getUl() {
        return ul;
    }

    public void setFl(FLType fl) {
        this.fl = fl;
    }

    public void setUl(ULType ul) {
        this.ul = ul;
    }
}
