/*
 * Holds the FSRAR_ID value that the Documents request classes place first as their Owner element.
 * The value is written as a single required child element in the document namespace.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

@Element(name = "Owner")
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
public class Owner implements SimpleXmlMarker {

    public Owner() {
    }

    @Element(name = "FSRAR_ID")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    private String fsrar;

    public String getFsrar() {
        return fsrar;
    }

    public void setFsrar(String fsrar) {
        this.fsrar = fsrar;
    }
}
