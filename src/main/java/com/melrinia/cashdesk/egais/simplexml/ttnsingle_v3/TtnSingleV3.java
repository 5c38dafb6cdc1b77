/*
 * Binds the root Documents element of a single waybill message: an Owner followed by a Document
 * wrapping one WayBill_v3. The root sits in the ns-prefixed namespace and declares the xsi, oref,
 * pref, wb and ce prefixes, so nested elements that name only a namespace reference get these
 * prefixes on write. Both Owner and Document are required.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
    @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
    @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2"),
    @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2"),
    @Namespace(prefix = "wb", reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3"),
    @Namespace(prefix = "ce", reference = "http://fsrar.ru/WEGAIS/CommonV3")
})
@Order(elements = {"Owner", "Document"})
@Root(name = "Documents")
public class TtnSingleV3 implements SimpleXmlMarker {
    // Declared as an optional Version attribute whose value is the constant 1.0; it has no setter,
    // so callers cannot change it.
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";

    // Document is required: reading fails without it, and writing with a null one raises an error.
    // On write, Owner still comes first as @Order sets.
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

    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    @Root(name = "Document")
    public static class Document {

        @Element(name = "WayBill_v3")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillTypeV3 wayBillTypeV3;

        public Document() {
        }

        public WayBillTypeV3 getWayBillTypeV3() {
            return wayBillTypeV3;
        }

        public void setWayBillTypeV3(WayBillTypeV3 wayBillTypeV3) {
            this.wayBillTypeV3 = wayBillTypeV3;
        }

    }

}
