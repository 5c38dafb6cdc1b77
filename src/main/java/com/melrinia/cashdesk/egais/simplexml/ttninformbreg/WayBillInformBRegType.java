/*
 * Models the body of a TTNInformBReg document: a required Header that describes the waybill and
 * its EGAIS fixation, followed by a required Content that lists B-certificate positions. Header
 * carries the supplier, shipper and consignee as OrgInfo from the client reference schema, plus
 * the waybill's identity, date, number and registration id, and all of these are optional. Content
 * holds InformBPositionType entries written inline. All dates and identifiers are plain strings
 * and pass through without parsing.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformbreg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref.OrgInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Header must come before Content in the XML, whatever the field order. Neither field sets
 * required = false, so Simple treats both as mandatory and a null value fails serialization.
 */
@Order(elements = {"Header", "Content"})
@Root
public class WayBillInformBRegType implements SimpleXmlMarker {

    /**
     * Содержимое
     */
    @Element(name = "Content")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    private Content content;

    /**
     * Заголовок
     */
    @Element(name = "Header")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
    private Header header;

    public Content getContent() {
        return content;
    }

    public Header getHeader() {
        return header;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    // Content and Header have no class-level namespace. Their elements are qualified by the
    // TTNInformBReg namespace set on the fields in the outer class.
    @Root(name = "Content")
    public static class Content {

        /**
         * inline = true puts the positions straight under Content without a wrapper. Because the
         * list is required, a null list is rejected, while an empty list simply writes no Position
         * elements.
         */
        @ElementList(name = "Position", inline = true)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private List<InformBPositionType> position;

        public List<InformBPositionType> getPosition() {
            return position;
        }

        public void setPosition(List<InformBPositionType> position) {
            this.position = position;
        }
    }

    // Every header element is optional, so a header with only some values set writes only those
    // elements.
    @Root(name = "Header")
    public static class Header {
        /**
         * Грузополучатель
         */
        @Element(name = "Consignee", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private OrgInfo consignee;

        /**
         * Дата фиксации в ЕГАИС
         */
        @Element(name = "EGAISFixDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String egaisFixDate;

        /**
         * Номер фиксации в ЕГАИС
         */
        @Element(name = "EGAISFixNumber", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String egaisFixNumber;

        /**
         * Идентификация на клиенте
         */
        @Element(name = "Identity", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String identity;

        /**
         * Грузоотправитель
         */
        @Element(name = "Shipper", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private OrgInfo shipper;

        /**
         * Поставщик
         */
        @Element(name = "Supplier", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private OrgInfo supplier;

        /**
         * Дата, соответсвующего документу
         */
        @Element(name = "date", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String wbDate;

        /**
         * Регистрационный номер товарно-транспортной накладной в ЕГАИС
         */
        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String wbRegId;

        /**
         * Номер, соответсвующего документу
         */
        @Element(name = "WBNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformBReg")
        private String wbnumber;

        /**
         * The three OrgInfo parties are separate fields, so setting one party does not fill the
         * others, even when one organisation plays several roles.
         */
        public OrgInfo getConsignee() {
            return consignee;
        }

        public String getEgaisFixDate() {
            return egaisFixDate;
        }

        public String getEgaisFixNumber() {
            return egaisFixNumber;
        }

        public String getIdentity() {
            return identity;
        }

        public OrgInfo getShipper() {
            return shipper;
        }

        public OrgInfo getSupplier() {
            return supplier;
        }

        /**
         * The XML element name comes from the annotation, not from the field. wbDate is read and
         * written as lower-case date, and wbnumber maps to upper-case WBNUMBER. Renaming a field
         * is harmless, but changing an annotation name changes the document.
         */
        public String getWbDate() {
            return wbDate;
        }

        public String getWbRegId() {
            return wbRegId;
        }

        public String getWbnumber() {
            return wbnumber;
        }

        public void setConsignee(OrgInfo consignee) {
            this.consignee = consignee;
        }

        /**
         * The fixation date and number are stored as given; nothing checks them against each other
         * or against wbDate.
         */
        public void setEgaisFixDate(String egaisFixDate) {
            this.egaisFixDate = egaisFixDate;
        }

        public void setEgaisFixNumber(String egaisFixNumber) {
            this.egaisFixNumber = egaisFixNumber;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setShipper(OrgInfo shipper) {
            this.shipper = shipper;
        }

        public void setSupplier(OrgInfo supplier) {
            this.supplier = supplier;
        }

        public void setWbDate(String wbDate) {
            this.wbDate = wbDate;
        }

        /**
         * The waybill registration id is a plain string passed to the WBRegId element unchanged.
         */
        public void setWbRegId(String wbRegId) {
            this.wbRegId = wbRegId;
        }

        public void setWbnumber(String wbnumber) {
            this.wbnumber = wbnumber;
        }
    }
}
