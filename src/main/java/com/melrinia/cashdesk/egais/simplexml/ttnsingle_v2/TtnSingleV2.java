/*
 * Builds the root Documents element of a single waybill exchange. It declares the shared namespace
 * prefixes once, then writes Owner followed by Document, which wraps the WayBill_v2 body defined
 * in WayBillTypeV2. Reading fills the same tree, so callers reach the header and positions through
 * getDocument().getWayBillTypeV2().
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * 
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01}Document"/>
 *         &lt;attribute name="Version" type="{http://www.w3.org/2001/XMLSchema}string" fixed="1.0" />
 */
@Default
@NamespaceList({
// Declaring these prefixes on the root lets nested fields that give only a namespace reference
// reuse them, such as wb for TTNSingle_v2 elements, instead of repeating the declarations.
@Namespace(prefix="xsi", reference="http://www.w3.org/2001/XMLSchema-instance"), 
@Namespace(prefix="c", reference="http://fsrar.ru/WEGAIS/Common"), 
@Namespace(prefix="oref", reference="http://fsrar.ru/WEGAIS/ClientRef_v2"), 
@Namespace(prefix="pref", reference="http://fsrar.ru/WEGAIS/ProductRef_v2"), 
@Namespace(prefix="wb", reference="http://fsrar.ru/WEGAIS/TTNSingle_v2")
})
@Namespace(prefix="ns", reference="http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@Order(elements = {"Owner", "Document"})
@Root(name = "Documents")
public class TtnSingleV2 implements SimpleXmlMarker
{
	// Version holds the constant 1.0, matching the schema's fixed value. Because required = false,
	// input that lacks the attribute is still accepted.
	@Attribute(name = "Version", required = false)
	private static final String VERSION = "1.0";
	// Document and Owner are both required elements. The class-level @Order writes Owner first
	// even though Document is declared first here.
	@Element(name = "Document")
	private Document document;
	@Element(name = "Owner")
	private Owner owner;

    public Document getDocument() {
        return document;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

	// Wrapper element whose only child is the required WayBill_v2 body.
	@Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
	public static class Document
	{
		@Element(name = "WayBill_v2")
		@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
		private WayBillTypeV2 wayBillTypeV2;

        public WayBillTypeV2 getWayBillTypeV2() {
            return wayBillTypeV2;
        }

        public void setWayBillTypeV2(WayBillTypeV2 wayBillTypeV2) {
            this.wayBillTypeV2 = wayBillTypeV2;
        }
    }
}
