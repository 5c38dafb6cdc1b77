package com.melrinia.cashdesk.egais.simplexml.actttnsingle;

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
 * Root element "Documents" in the WB_DOC_SINGLE_01 namespace with prefix "ns"; the namespace list
 * declares the xsi, oref, pref and wa prefixes on the root so nested elements reuse them instead
 * of redeclaring.
 */
@Root(name = "Documents")
@Default
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef"),
        @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
})
@Order(elements = {"Owner", "Document"})
public class WayBillAct implements SimpleXmlMarker {

    // Document and Owner are required elements: serializing with either left null, or reading XML
    // without them, makes the framework fail.
    @Element(name = "Document")
    private Document document;

    @Element(name = "Owner")
    private Owner owner;

    // A static final field annotated as an attribute; its value is the constant 1.0 and it cannot
    // be changed per instance.
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";

    public WayBillAct() {
    }

    /**
     * Gets the value of the document property.
     *
     * @return
     *     possible object is
     *     {@link Document }
     *
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Gets the value of the owner property.
     *
     * @return
     *     possible object is
     *     {@link Owner }
     *
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * Sets the value of the document property.
     *
     * @param value
     *     allowed object is
     *     {@link Document }
     *
     */
    public void setDocument(Document value) {
        this.document = value;
    }

    /**
     * Sets the value of the owner property.
     *
     * @param value
     *     allowed object is
     *     {@link Owner }
     *
     */
    public void setOwner(Owner value) {
        this.owner = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     *
     */
    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {

        /**
         * Required; the act body sits under a WayBillAct element qualified in the WB_DOC_SINGLE_01
         * namespace, not the ActTTNSingle one.
         */
        @Element(name = "WayBillAct")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillActType wayBillActType;


        public WayBillActType getWayBillActType() {
            return wayBillActType;
        }


        public void setWayBillActType(WayBillActType value) {
            this.wayBillActType = value;
        }


    }

}
