/*
 * Binds the WayBill_v3 element: an Identity string, a Header with the waybill's parties, dates,
 * transport and free fields, and a Content holding the list of PositionType entries, all in the
 * TTNSingle_v3 namespace. TtnSingleV3.Document carries it, and @Order writes Identity, Header and
 * Content in that sequence. Every element is optional, so a bare instance writes an empty
 * WayBill_v3 and a partial message reads back with nulls where elements were absent, except
 * Header.type, which has an initial value.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoRusV2;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoV2;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Order(elements = {"Identity", "Header", "Content"})
@Root(name = "WayBill_v3")
public class WayBillTypeV3 implements SimpleXmlMarker {
    @Element(name = "Content", required = false)
    private Content content;

    @Element(name = "Header", required = false)
    private Header header;

    // Identity is the only WayBill_v3 child whose namespace is declared on the field; Header and
    // Content take theirs from their own classes.
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String identity;

    public Content getContent() {
        return content;
    }

    public Header getHeader() {
        return header;
    }

    public String getIdentity() {
        return identity;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    @Root(name = "Content")
    public static class Content {
        /**
         * The list is inline, so each entry is written as a Position element straight under
         * Content. With no Position elements on read the list stays null, not empty, so check for
         * null before iterating.
         */
        @ElementList(entry = "Position", inline = true, required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private List<PositionType> position;

        public Content() {
        }

        public List<PositionType> getPosition() {
            return position;
        }

        /**
         * The list is stored by reference, so later changes to the caller's list show up in the
         * next write.
         */
        public void setPosition(List<PositionType> position) {
            this.position = position;
        }

    }

    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    @Root(name = "Header")
    public static class Header {
        /**
         * All header fields are optional and stored as given, and dates are plain strings with no
         * parsing.
         */
        @Element(name = "Base", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String base;

        /**
         * Consignee and Shipper use different clientref_v2 types, OrgInfoV2 and OrgInfoRusV2, so
         * those classes set their child structure.
         */
        @Element(name = "Consignee", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private OrgInfoV2 consignee;

        @Element(name = "Date", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String date;

        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String note;

        @Element(name = "NUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String number;

        @Element(name = "Shipper", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private OrgInfoRusV2 shipper;

        @Element(name = "ShippingDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String shippingDate;

        /**
         * The nested TransportType is written as a Transport element only when set.
         */
        @Element(name = "Transport", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private TransportType transport;

        @Element(name = "VarField1", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String varField1;

        @Element(name = "VarField2", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String varField2;

        @Element(name = "VarField3", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String varField3;

        /**
         * Initialized to WBInvoiceFromMe, so a new Header writes that Type unless setType changes
         * it; a message read without Type keeps this value too, because Simple XML assigns only
         * fields whose elements are present.
         */
        @Element(name = "Type", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private String type = "WBInvoiceFromMe";

        public String getBase() {
            return base;
        }

        public OrgInfoV2 getConsignee() {
            return consignee;
        }

        public String getDate() {
            return date;
        }

        public String getNote() {
            return note;
        }

        public String getNumber() {
            return number;
        }

        public OrgInfoRusV2 getShipper() {
            return shipper;
        }

        public String getShippingDate() {
            return shippingDate;
        }

        public TransportType getTransport() {
            return transport;
        }

        public String getType() {
            return type;
        }

        public String getVarField1() {
            return varField1;
        }

        public String getVarField2() {
            return varField2;
        }

        public String getVarField3() {
            return varField3;
        }

        public void setBase(String base) {
            this.base = base;
        }

        public void setConsignee(OrgInfoV2 consignee) {
            this.consignee = consignee;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setShipper(OrgInfoRusV2 shipper) {
            this.shipper = shipper;
        }

        public void setShippingDate(String shippingDate) {
            this.shippingDate = shippingDate;
        }

        public void setTransport(TransportType transport) {
            this.transport = transport;
        }

        /**
         * Passing null removes Type from the written output, and nothing checks that the value is
         * one the receiver accepts.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setVarField1(String varField1) {
            this.varField1 = varField1;
        }

        public void setVarField2(String varField2) {
            this.varField2 = varField2;
        }

        public void setVarField3(String varField3) {
            this.varField3 = varField3;
        }

    }

}
