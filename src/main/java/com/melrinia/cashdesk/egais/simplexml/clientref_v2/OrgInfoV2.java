package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * <xs:complexType name="OrgInfoV2">
 *    <xs:sequence>
 *       <xs:element ref="UL" minOccurs="0">
 *          <xs:annotation>
 *             <xs:documentation>Импорт данных по юридическому лицу</xs:documentation>
 *          </xs:annotation>
 *       </xs:element>
 *       <xs:element ref="FL" minOccurs="0">
 *          <xs:annotation>
 *             <xs:documentation>Импорт данных по физическому лицу</xs:documentation>
 *          </xs:annotation>
 *       </xs:element>
 *       <xs:element name="FO" type="FOType" minOccurs="0">
 *          <xs:annotation>
 *             <xs:documentation>Импорт данных по иностранной организации</xs:documentation>
 *          </xs:annotation>
 *       </xs:element>
 *       <xs:element ref="TS" minOccurs="0">
 *          <xs:annotation>
 *             <xs:documentation>Импорт данных по транспортному средству</xs:documentation>
 *          </xs:annotation>
 *       </xs:element>
 *    </xs:sequence>
 * </xs:complexType>
 */
@Root
public class OrgInfoV2 implements SimpleXmlMarker {

    @Element(name = "UL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private ULType ul;

    @Element(name = "FL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FLType fl;

    /**
     * The schema declares FO by name and type rather than by ref, but it binds the same way as its
     * siblings.
     */
    @Element(name = "FO", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FOType fo;

    /**
     * Unlike TSReplyType in OrgInfoReplyV2, TSType requires an address element. A TS without one
     * fails to read, and a null address fails to write.
     */
    @Element(name = "TS", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private TSType ts;

    public FLType getFl() {
        return fl;
    }

    public FOType getFo() {
        return fo;
    }

    public TSType getTs() {
        return ts;
    }

    public ULType getUl() {
        return ul;
    }

    public void setFl(FLType fl) {
        this.fl = fl;
    }

    public void setFo(FOType fo) {
        this.fo = fo;
    }

    public void setTs(TSType ts) {
        this.ts = ts;
    }

    public void setUl(ULType ul) {
        this.ul = ul;
    }
}
