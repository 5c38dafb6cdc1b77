/*
 * Maps the WayBill_v2 body: an optional identity string, a Header with parties, dates and
 * transport, and a Content holding the PositionType lines. @Order writes Identity, Header and
 * Content in that sequence whatever the field declaration order. The nested Header and Content
 * classes carry the wb prefix for TTNSingle_v2. Their fields give only the namespace reference, so
 * that declared prefix is reused. An instance sits inside TtnSingleV2.Document, and header fields
 * stay null when their elements are absent.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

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
@Root(name = "WayBill_v2")
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillTypeV2 implements SimpleXmlMarker
{
	@Element(name = "Content", required = false)
	private Content content;
	@Element(name = "Header", required = false)
	private Header header;
	// Only Identity sets the wb prefix at field level. Content and Header take theirs from their
	// own class-level annotations.
	@Element(name = "Identity", required = false)
    @Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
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

	@Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
    @Root(name = "Content")
	public static class Content
	{
		/**
		 * With inline = true, each PositionType is written directly under Content as a Position
		 * element, with no extra wrapper. Unlike the other elements in this file, the list does
		 * not set required = false, so it is treated as required.
		 */
		@ElementList(entry = "Position", inline = true)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private List<PositionType> position;

        /**
         * Returns the list object itself, so changes made through it appear in the next
         * serialization.
         */
        public List<PositionType> getPosition() {
            return position;
        }

        public void setPosition(List<PositionType> position) {
            this.position = position;
        }
    }

	@Root(name = "Header")
    @Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	public static class Header
	{
		/**
		 * Base, Note, NUMBER and Type are free-form strings. The XML tag NUMBER is upper-case
		 * while the field is number.
		 */
		@Element(name = "Base", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String base;
		/**
		 * Consignee uses the OrgInfoV2 mapping, while Shipper below uses OrgInfoRusV2, so the two
		 * parties are parsed by different types.
		 */
		@Element(name = "Consignee", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private OrgInfoV2 consignee;
		/**
		 * Date and ShippingDate keep the raw text from the XML, and no date parsing or format
		 * check is done here.
		 */
		@Element(name = "Date", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String date;
		@Element(name = "Note", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String note;
		@Element(name = "NUMBER", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String number;
		@Element(name = "Shipper", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private OrgInfoRusV2 shipper;
		@Element(name = "ShippingDate", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String shippingDate;
		/**
		 * Transport is handled by TransportType. When the element is absent this stays null rather
		 * than holding an empty TransportType.
		 */
		@Element(name = "Transport", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private TransportType transport;
		@Element(name = "Type", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String type;

		/**
		 * VarField1 to VarField3 are read and written by the framework through the fields
		 * themselves, since this class has no accessors for them.
		 */
		@Element(name = "VarField1", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String varField1;

		@Element(name = "VarField2", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String varField2;

		@Element(name = "VarField3", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
		private String varField3;

        /**
         * Getters hand back stored values unchanged, returning null for missing elements.
         */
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

        /**
         * Setters accept null, which omits that element from the next written waybill.
         */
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

        public void setType(String type) {
            this.type = type;
        }
    }
}
