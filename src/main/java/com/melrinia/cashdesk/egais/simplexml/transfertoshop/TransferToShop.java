/*
 * Models the root Documents element of an EGAIS transfer-to-shop message for the Simple XML
 * framework. The root carries a Version attribute, then one Owner and one Document, in the order
 * fixed by @Order. The nested Document wraps a TransferToShopType, which holds the header and the
 * positions defined in the sibling classes. The prefixes declared here (xs, c, pref, tts, and ns
 * for WB_DOC_SINGLE_01) are what the nested types' bare namespace references resolve to when the
 * tree is written. The setters only store references, and nothing is checked until serialization.
 */
package com.melrinia.cashdesk.egais.simplexml.transfertoshop;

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
 * Специальный объект удобно использовать как корень для сериализации данные для ЕГАИС в XML в {@link SimpleXmlMarker}
 * представление
 */
@Default
@NamespaceList(value = {@Namespace(prefix = "xs", reference = "http://www.w3.org/2001/XMLSchema"),
        @Namespace(prefix = "c", reference = "http://fsrar.ru/WEGAIS/Common"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2"),
        @Namespace(prefix = "tts", reference = "http://fsrar.ru/WEGAIS/TransferToShop")})
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@Root(name = "Documents")
// Порядок элементов в XML
@Order(elements = {"Owner", "Document"})
public class TransferToShop implements SimpleXmlMarker {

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
    private Document document;


    // Returns the stored wrapper as is; it stays null until setDocument is called.
    public Document getDocument() {
        return document;
    }

    public Owner getOwner() {
        return owner;
    }

    // Owner and Document are required elements by Simple's default, so both must be non-null
    // before the object is serialized.
    public void setDocument(Document document) {
        this.document = document;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    // Wraps the payload so the XML reads Documents/Document/TransferToShop, with both wrapper
    // levels in the WB_DOC_SINGLE_01 namespace that the root binds to the ns prefix.
    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {
        /**
         * This element is also required by default; its own children switch to the TransferToShop
         * namespace, which the root declares as tts.
         */
        @Element(name = "TransferToShop")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private TransferToShopType transferToShopType;

        public TransferToShopType getTransferToShopType() {
            return transferToShopType;
        }

        public void setTransferToShopType(TransferToShopType transferToShopType) {
            this.transferToShopType = transferToShopType;
        }
    }

}
