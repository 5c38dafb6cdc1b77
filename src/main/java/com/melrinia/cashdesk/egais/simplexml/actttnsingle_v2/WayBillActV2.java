package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2;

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
 * Same Documents root and WB_DOC_SINGLE_01 namespace as the first-version wrapper; only the "wa"
 * prefix differs, bound to ActTTNSingle_v2 for the nested v2 act.
 */
@Root(name = "Documents")
@Default
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef"),
        @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
})
@Order(elements = {"Owner", "Document"})
public class WayBillActV2 implements SimpleXmlMarker {

    // Document and Owner are required; a null value on writing or a missing element on reading
    // makes the framework fail.
    @Element(name = "Document")
    private Document document;

    @Element(name = "Owner")
    private Owner owner;

    // A static final constant exposed as the Version attribute; it is always 1.0 and no setter
    // exists.
    @Attribute(name = "Version", required = false)
    private static final String VERSION = "1.0";

    public WayBillActV2() {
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
         * Required; the v2 act sits under a WayBillAct_v2 element in the WB_DOC_SINGLE_01
         * namespace. The field name starts with an upper-case letter, and the accessors are named
         * after it.
         */
        @Element(name = "WayBillAct_v2")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillActTypeV2 WayBillAct_v2;

        public WayBillActTypeV2 getWayBillAct_v2() {
            return WayBillAct_v2;
        }

        public void setWayBillAct_v2(WayBillActTypeV2 value) {
            this.WayBillAct_v2 = value;
        }


    }

}
