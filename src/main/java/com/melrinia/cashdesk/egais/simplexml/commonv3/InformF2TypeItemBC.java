/*
 * Maps one form-two item: an F2RegId string then an optional MarkInfoTypeBC that groups boxes and
 * their mark codes, both in CommonV3, with the element order fixed by @Order.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Order(elements = {"F2RegId", "MarkInfo"})
public class InformF2TypeItemBC implements SimpleXmlMarker {

    // A new object starts with FIRSTSHIPMENT, so that value is written unless setF2RegId replaces
    // it; setting null leaves the element out.
    @Element(required = false, name = "F2RegId")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private String f2RegId = "FIRSTSHIPMENT";

    @Element(required = false, name = "MarkInfo")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private MarkInfoTypeBC markInfo;

    public String getF2RegId() {
        return f2RegId;
    }

    public MarkInfoTypeBC getMarkInfo() {
        return markInfo;
    }

    public void setF2RegId(String f2RegId) {
        this.f2RegId = f2RegId;
    }

    public void setMarkInfo(MarkInfoTypeBC markInfo) {
        this.markInfo = markInfo;
    }
}
