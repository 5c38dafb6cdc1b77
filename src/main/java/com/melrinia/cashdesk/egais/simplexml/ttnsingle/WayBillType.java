/*
 * Maps the WayBill of a TTNSingle message: a required Identity text, a Header, and a Content
 * listing PositionType entries. The Header holds parties, transport, number, dates, note, base and
 * unit type. @Order fixes the output as Identity, Header, Content. Apart from Supplier, every
 * Header element is required, so reading fails if one is missing and writing fails if one is null.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref.OrgInfo;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Order(elements = { "Identity", "Header", "Content" })
@Root(name = "WayBill")
public class WayBillType implements SimpleXmlMarker
{
	// Identity names the wb prefix explicitly, matching the declaration on the TtnSingle root.
	// Header and Content rely on the namespace set on their own classes.
	@Element(name = "Identity")
	@Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String identity;

	@Element(name = "Header")
	private Header header;

	@Element(name = "Content")
	private Content content;

	public Content getContent() {
		return this.content;
	}

	public Header getHeader() {
		return this.header;
	}

	public String getIdentity() {
		return this.identity;
	}

	public void setContent(Content value) {
		this.content = value;
	}

	public void setHeader(Header value) {
		this.header = value;
	}

	public void setIdentity(String value) {
		this.identity = value;
	}

	// Content and Header are static nested classes, so they can be created reflectively without an
	// enclosing WayBillType instance.
	@Root(name = "Content")
	@Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	static public class Content
	{
		/**
		 * With inline = true, each entry is a Position element mapped to PositionType, placed
		 * straight under Content with no wrapping list element.
		 */
		@ElementList(name = "Position", inline = true)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
        private List<PositionType> position;

		public List<PositionType> getPosition() {
			return this.position;
		}

		public void setPosition(List<PositionType> value) {
			this.position = value;
		}
	}

	@Root(name = "Header")
	@Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	static public class Header
	{
		@Element(name = "Shipper")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private OrgInfo shipper;

		@Element(name = "Consignee")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private OrgInfo consignee;

		@Element(name = "Transport")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private TransportType transport;

		/**
		 * Type, NUMBER, Date and ShippingDate stay as raw strings. Nothing here checks the date
		 * format or that ShippingDate follows Date.
		 */
		@Element(name = "Type")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private String type;

		@Element(name = "NUMBER")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private String number;

		@Element(name = "Date")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private String date;

		@Element(name = "ShippingDate")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private String shippingDate;

		@Element(name = "Note")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private String note;

		@Element(name = "Base")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private String base;

		@Element(name = "UnitType")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		private String unitType;

		/**
		 * Supplier is the only optional Header element: when absent it stays null, and a null
		 * supplier is left out on write.
		 */
		@Element(name = "Supplier", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
		protected OrgInfo supplier;

		/**
		 * Accessors return the stored references directly. The OrgInfo and TransportType objects
		 * are shared rather than copied, so changes made through them alter this header.
		 */
		public String getBase() {
			return this.base;
		}

		public OrgInfo getConsignee() {
			return this.consignee;
		}

		public String getDate() {
			return this.date;
		}

		public String getNote() {
			return this.note;
		}

		public String getNumber() {
			return this.number;
		}

		public OrgInfo getShipper() {
			return this.shipper;
		}

		public String getShippingDate() {
			return this.shippingDate;
		}

		public OrgInfo getSupplier() {
			return this.supplier;
		}

		public TransportType getTransport() {
			return this.transport;
		}

		public String getType() {
			return this.type;
		}

		public String getUnitType() {
			return this.unitType;
		}

		public void setBase(String value) {
			this.base = value;
		}

		public void setConsignee(OrgInfo value) {
			this.consignee = value;
		}

		public void setDate(String value) {
			this.date = value;
		}

		public void setNote(String value) {
			this.note = value;
		}

		public void setNumber(String value) {
			this.number = value;
		}

		public void setShipper(OrgInfo value) {
			this.shipper = value;
		}

		public void setShippingDate(String value) {
			this.shippingDate = value;
		}

		public void setSupplier(OrgInfo value) {
			this.supplier = value;
		}

		public void setTransport(TransportType value) {
			this.transport = value;
		}

		public void setType(String value) {
			this.type = value;
		}

		public void setUnitType(String value) {
			this.unitType = value;
		}
	}
}
