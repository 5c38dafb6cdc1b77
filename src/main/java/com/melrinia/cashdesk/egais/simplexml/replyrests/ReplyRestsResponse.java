/*
 * Maps a ReplyRests reply to Java objects through Simple XML. The Documents root holds an Owner
 * and a Document, the Document holds a ReplyRests block, and that block holds a date string and a
 * Products list of StockPositionType entries. Readers walk getDocument, getReplyRests, getProducts
 * and getStockPosition in turn. Objects built with setters instead of parsing hold null until each
 * setter is called.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The prefixes below are declared on the Documents element, so nested elements with the same
 * reference URIs, such as ReplyRests, reuse the rst prefix.
 */
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters"),
        @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef")
})
@Root(name = "Documents")
@Default()
@Order(elements = { "Owner", "Document"})
public class ReplyRestsResponse implements SimpleXmlMarker {

    // Both children keep Simple XML's default required=true, so parsing a reply without Document
    // or Owner throws. The class-level Order writes Owner before Document whatever the field
    // order.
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

    // The Document wrapper's only child is ReplyRests, which is also required.
    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {

        @Element(name = "ReplyRests")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private Document.ReplyRests replyRests;

        public Document.ReplyRests getReplyRests() {
            return replyRests;
        }

        public void setReplyRests(Document.ReplyRests value) {
            this.replyRests = value;
        }

        @Root(name = "ReplyRests")
        public static class ReplyRests {

            /**
             * Products and RestsDate are required and sit in the ReplyRests namespace, not the
             * Document one. RestsDate stays raw element text, so any date parsing is left to the
             * caller.
             */
            @Element(name = "Products")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
            private Document.ReplyRests.Products products;
            @Element(name = "RestsDate")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
            private String restsDate;

            public Document.ReplyRests.Products getProducts() {
                return products;
            }

            public String getRestsDate() {
                return restsDate;
            }

            public void setProducts(Document.ReplyRests.Products value) {
                this.products = value;
            }

            public void setRestsDate(String value) {
                this.restsDate = value;
            }

            @Root(name = "Products")
            public static class Products {

                /**
                 * Inline means each StockPosition element sits directly under Products with no
                 * wrapper element. Because the list is optional, Products with no entries leaves
                 * this field null, so check before iterating.
                 */
                @ElementList(entry = "StockPosition", inline = true, required = false)
                @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
                protected List<StockPositionType> stockPosition;

                public List<StockPositionType> getStockPosition() {
                    return this.stockPosition;
                }

                public void setStockPosition(List<StockPositionType> value) {
                    this.stockPosition = value;
                }
            }
        }
    }

}
