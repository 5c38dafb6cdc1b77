/*
 * Binds the Documents envelope of a TTNSingle waybill message: an Owner followed by a Document
 * whose WayBill child is a WayBillType. The root declares the xsi, c, oref, pref and wb prefixes,
 * so nested elements bound to those references reuse them. The root and Document sit in the ns
 * namespace.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "Documents")
@Default
@NamespaceList(value = {
		@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
		@Namespace(prefix = "c", reference = "http://fsrar.ru/WEGAIS/Common"),
		@Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
		@Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef"),
		@Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle") })
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@Order(elements = { "Owner", "Document" })
public class TtnSingle implements SimpleXmlMarker
{
	// Version is marked required here, unlike the optional Version attribute in TtnInformF2Reg.
	@Attribute(name = "Version")
	private static final String VERSION = "1.0";

	@Element(name = "Owner")
	private Owner owner;

	@Element(name = "Document")
	private Document document;

	public Document getDocument() {
		return document;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setDocument(Document value) {
		this.document = value;
	}

	public void setOwner(Owner value) {
		this.owner = value;
	}

	@Root(name = "Document")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
	public static class Document
	{
		/**
		 * Document must contain one WayBill element. A missing one fails the read, and a null
		 * wayBillType fails the write.
		 */
		@Element(name = "WayBill")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
		private WayBillType wayBillType;

		public WayBillType getWayBillType() {
			return wayBillType;
		}

		public void setWayBillType(WayBillType value) {
			this.wayBillType = value;
		}

	}

}
