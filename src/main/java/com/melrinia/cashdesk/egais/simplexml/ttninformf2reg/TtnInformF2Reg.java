/*
 * Binds the outer Documents envelope of a TTNInformF2Reg message for the Simple XML framework: an
 * Owner followed by a Document that wraps a WayBillInformF2RegType. The root declares the xsi,
 * oref, pref and wbr prefixes once, so nested elements bound to those namespace references are
 * written with the short prefix instead of carrying their own declarations. The root and Document
 * sit in the ns namespace.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformf2reg;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root (name = "Documents")
@Default
@NamespaceList(
        value = { @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
                @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2"),
                @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2"),
                @Namespace(prefix = "wbr", reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        })
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@Order(elements = { "Owner", "Document" })
public class TtnInformF2Reg implements SimpleXmlMarker
{
	// Version is a constant, so every instance carries the same value. required = false means a
	// document without the attribute still reads.
	@Attribute(name = "Version", required = false)
	private static final String VERSION = "1.0";

	@Element(name = "Owner")
	private Owner owner;

	@Element(name = "Document")
	private Document document;

	@Root(name = "Document")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
	public static class Document
	{
		/**
		 * This element name overrides the WayBill_v2 root name of WayBillInformF2RegType, so the
		 * payload appears as TTNInformF2Reg inside Document. It is required, so a Document without
		 * it fails to read.
		 */
		@Element(name = "TTNInformF2Reg")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
		private WayBillInformF2RegType wayBillInformF2RegType;

		public WayBillInformF2RegType getWayBillInformF2RegType() {
			return wayBillInformF2RegType;
		}

		public void setWayBillInformF2RegType(WayBillInformF2RegType value) {
			this.wayBillInformF2RegType = value;
		}
	}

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
}
