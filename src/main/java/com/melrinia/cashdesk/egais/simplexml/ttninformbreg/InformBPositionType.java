/*
 * Represents one Position of a TTNInformBReg document, pairing a position identity with the
 * registration number of its B certificate. Both values are optional strings in the TTNInformBReg
 * namespace, which the TtnInformBReg root binds to the wbr prefix.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformbreg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The class has no class-level namespace, so in this class only the two child elements are
 * qualified by TTNInformBReg.
 */
@Root(name = "Position")
public class InformBPositionType implements SimpleXmlMarker {
    /**
     * Идентификация документа
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    private String identity;

    /**
     * Регистрационный номер справки Б
     */
    @Element(name = "InformBRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    private String informBRegId;

    public String getIdentity() {
        return identity;
    }

    public String getInformBRegId() {
        return informBRegId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInformBRegId(String informBRegId) {
        this.informBRegId = informBRegId;
    }
}
