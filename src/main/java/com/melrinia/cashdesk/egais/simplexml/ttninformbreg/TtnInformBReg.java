/*
 * Models the root Documents element of a TTNInformBReg message for Simple XML. The root has a
 * Version attribute, then an Owner and one Document, written in that order per @Order. It declares
 * the xsi, wbr, oref and pref prefixes, plus ns for WB_DOC_SINGLE_01, so nested TTNInformBReg,
 * ClientRef and ProductRef elements are written with short prefixes. The nested Document class
 * wraps a WayBillInformBRegType under a TTNInformBReg element.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformbreg;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle.TtnSingle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@NamespaceList(value = {@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "wbr", reference = "http://fsrar.ru/WEGAIS/TTNInformBReg"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef")})
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@Root(name = "Documents")
@Order(elements = {"Owner", "Document"})
public class TtnInformBReg implements SimpleXmlMarker {

    /**
     * Версия по умолчанию
     */
    @Attribute(name = "Version")
    private static final String VERSION = "1.0";


    /**
     * Кто отправитель
     */
    @Element(name = "Owner")
    private Owner owner;

    /**
     * Документ, по нему происходит дальнейшая обработка
     */
    @Element(name = "Document")
    private TtnSingle.Document document;


    // Returns the TtnSingle.Document held in the document field; it stays null until it is set.
    public TtnSingle.Document getDocument() {
        return document;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setDocument(TtnSingle.Document document) {
        this.document = document;
    }

    // Owner and Document are required elements by Simple's default, so both must be non-null
    // before the object is serialized.
    public void setOwner(Owner owner) {
        this.owner = owner;
    }


    // Produces Document/TTNInformBReg in the WB_DOC_SINGLE_01 namespace. The inner header and
    // content switch to the TTNInformBReg namespace that the root binds to wbr.
    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {
        /**
         * This element is required by default, so a null payload is not accepted when writing.
         */
        @Element(name = "TTNInformBReg")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private WayBillInformBRegType ttnInformBRegType;

        public WayBillInformBRegType getTtnInformBRegType() {
            return ttnInformBRegType;
        }

        public void setTtnInformBRegType(WayBillInformBRegType ttnInformBRegType) {
            this.ttnInformBRegType = ttnInformBRegType;
        }
    }

}
