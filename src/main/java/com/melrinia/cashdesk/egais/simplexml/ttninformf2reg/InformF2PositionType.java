/*
 * Maps one Position entry of the TTNInformF2Reg namespace to three optional text values;
 * WayBillInformF2RegType.Content holds a list of these, Simple XML fills the fields on read, and
 * the setters let a caller build an entry for writing.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformf2reg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
@Root(name = "Position")
public class InformF2PositionType implements SimpleXmlMarker
{
        /**
         * Each element is optional: when it is absent on read the field stays null, and a null
         * field is left out on write. BottlingDate stays raw text and is never parsed here.
         */
        @Element(name = "BottlingDate", required = false)
        private String bottlingDate;

        @Element(name = "Identity", required = false)
        private String identity;

        @Element(name = "InformF2RegId", required = false)
        private String informF2RegId;

        public String getBottlingDate() {
            return bottlingDate;
        }

        public String getIdentity() {
            return identity;
        }


    public String getInformF2RegId() {
        return informF2RegId;
    }

    public void setBottlingDate(String value) {
        this.bottlingDate = value;
    }

    public void setIdentity(String value) {
        this.identity = value;
    }

    public void setInformF2RegId(String value) {
        this.informF2RegId = value;
    }

}
