/*
 * Simple XML binding of the InformA element with a single RegId child; the annotations, not the
 * Java names, fix the element names and namespace.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Справка А позиции накладной: её регистрационный номер.
 */
@Root(name = "InformA")
public class InformAType implements SimpleXmlMarker {

    /**
     * With required = false a missing RegId does not fail parsing; the field is simply left null.
     */
    @Element(required = false, name = "RegId")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef")
    private String regId;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
