/*
 * Maps an InformB element holding at most one InformBItem, which pairs a BRegId string with a
 * MarkInfoType describing mark ranges, both in the ProductRef namespace. These fields are
 * optional, so an absent child leaves its field null and a null field is not written.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "InformB")
public class InformBType implements SimpleXmlMarker {

    @Element(required = false, name = "InformBItem")
    private InformBItem informBItem;

    public InformBItem getInformBItem() {
        return informBItem;
    }

    public void setInformBItem(InformBItem informBItem) {
        this.informBItem = informBItem;
    }

    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    @Root(name = "InformBItem")
    public static class InformBItem{

        @Element(required = false, name = "BRegId")
        @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
        private String bRegId;

        /**
         * Although this field is optional, MarkInfoType requires its Type and Ranges children, so
         * a MarkInfo element present without them fails to read.
         */
        @Element(required = false, name = "MarkInfo")
        @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
        private MarkInfoType markInfo;

        public MarkInfoType getMarkInfo() {
            return markInfo;
        }

        public String getbRegId() {
            return bRegId;
        }

        public void setMarkInfo(MarkInfoType markInfo) {
            this.markInfo = markInfo;
        }

        public void setbRegId(String bRegId) {
            this.bRegId = bRegId;
        }
    }
}
