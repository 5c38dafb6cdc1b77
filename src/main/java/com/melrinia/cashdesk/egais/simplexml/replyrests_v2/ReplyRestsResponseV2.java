/*
 * Maps the version 2 ReplyRests reply. It uses the same chain as the first version (Documents
 * root, Owner, Document, rests block, Products and positions), but binds to the _v2 namespace URIs
 * and to StockPositionTypeV2 entries. Unlike the first-version root, this class does not implement
 * SimpleXmlMarker.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests_v2;

import com.melrinia.cashdesk.egais.simplexml.Owner;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The oref, rst and pref prefixes are bound to the _v2 URIs, so written output declares those URIs
 * on the root element.
 */
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters"),
        @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
})
@Root(name = "Documents")
@Default()
@Order(elements = { "Owner", "Document"})
public class ReplyRestsResponseV2 {

    // Both children keep the default required=true, so a parsed reply always carries them. The
    // class Order writes Owner first.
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

    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {

        /**
         * The XML element is named ReplyRests_v2, while the field and accessors keep the plain
         * replyRests name. A reply without this element fails to parse.
         */
        @Element(name = "ReplyRests_v2")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private Document.ReplyRestsV2 replyRests;

        public Document.ReplyRestsV2 getReplyRests() {
            return replyRests;
        }

        public void setReplyRests(Document.ReplyRestsV2 value) {
            this.replyRests = value;
        }

        @Root(name = "ReplyRests_v2")
        public static class ReplyRestsV2 {

            /**
             * Products and RestsDate are required and in the ReplyRests_v2 namespace. RestsDate is
             * kept as raw text, not parsed into a date.
             */
            @Element(name = "Products")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
            private Products products;
            @Element(name = "RestsDate")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
            private String restsDate;

            public Document.ReplyRestsV2.Products getProducts() {
                return products;
            }

            public String getRestsDate() {
                return restsDate;
            }

            public void setProducts(Document.ReplyRestsV2.Products value) {
                this.products = value;
            }

            public void setRestsDate(String value) {
                this.restsDate = value;
            }

            @Root(name = "Products")
            public static class Products {

                /**
                 * Inline entries sit straight under Products. With no StockPosition elements this
                 * field stays null, unlike the shop reply's getter, which creates a list on
                 * demand.
                 */
                @ElementList(entry = "StockPosition", inline = true, required = false)
                @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
                protected List<StockPositionTypeV2> stockPosition;

                public List<StockPositionTypeV2> getStockPosition() {
                    return this.stockPosition;
                }

                public void setStockPosition(List<StockPositionTypeV2> value) {
                    this.stockPosition = value;
                }
            }
        }
    }

}
