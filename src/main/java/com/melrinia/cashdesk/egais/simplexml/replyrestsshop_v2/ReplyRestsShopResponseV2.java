/*
 * Maps the version 2 shop rests reply: a Documents root with an Owner and a Document whose
 * ReplyRestsShop_v2 block holds a RestsDate string and a Products list of ShopPositionType
 * entries. It follows the same chain as the version 2 ReplyRests reply, but its positions carry
 * only product and quantity, and its Products getter never returns null. With no Default
 * annotation, only the annotated fields are mapped.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2;

import com.melrinia.cashdesk.egais.simplexml.Owner;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Prefixes declared on the root cover the rst, pref and oref URIs that nested position and product
 * elements use.
 */
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters"),
        @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2"),
        @Namespace(prefix = "pref", reference = "http://fsrar.ru/WEGAIS/ProductRef_v2"),
        @Namespace(prefix = "oref", reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
})
@Root(name = "Documents")
public class ReplyRestsShopResponseV2 {

    @Element(name = "Document")
    private ReplyRestsShopResponseV2.Document document;

    // Owner is pinned to the WB_DOC_SINGLE_01 namespace here, while Document takes that namespace
    // from its class annotation. Both are required on read.
    @Element(name = "Owner")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    private Owner owner;


    public ReplyRestsShopResponseV2.Document getDocument() {
        return document;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setDocument(ReplyRestsShopResponseV2.Document document) {
        this.document = document;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {
        @Element(name = "ReplyRestsShop_v2")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private ReplyRestsShopResponseV2.Document.ReplyRestsShop_v2 replyRests;

        public ReplyRestsShopResponseV2.Document.ReplyRestsShop_v2 getReplyRests() {
            return replyRests;
        }

        public void setReplyRests(ReplyRestsShopResponseV2.Document.ReplyRestsShop_v2 value) {
            this.replyRests = value;
        }

        @Root(name = "ReplyRestsShop_v2")
        public static class ReplyRestsShop_v2 {

            /**
             * Products and RestsDate belong to the ReplyRests_v2 namespace even inside a
             * ReplyRestsShop_v2 block, and both are required.
             */
            @Element(name = "Products")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
            private ReplyRestsShopResponseV2.Document.ReplyRestsShop_v2.Products products;

            @Element(name = "RestsDate")
            @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
            private String restsDate;

            public ReplyRestsShopResponseV2.Document.ReplyRestsShop_v2.Products getProducts() {
                return products;
            }

            public String getRestsDate() {
                return restsDate;
            }

            public void setProducts(ReplyRestsShopResponseV2.Document.ReplyRestsShop_v2.Products value) {
                this.products = value;
            }

            public void setRestsDate(String value) {
                this.restsDate = value;
            }

            @Root(name = "Products")
            public static class Products {

                /**
                 * Inline ShopPosition entries sit directly under Products with no wrapper element,
                 * and the list may be absent.
                 */
                @ElementList(entry = "ShopPosition", inline = true, required = false)
                @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
                private List<ShopPositionType> shopPosition;

                /**
                 * Creates and stores an empty list when none was parsed or set, so callers can
                 * iterate or add without a null check, and items added to the returned list stay
                 * in this object. For example, a Products element with no ShopPosition children
                 * yields a list of size 0.
                 */
                public List<ShopPositionType> getShopPosition() {
                    if (shopPosition == null) {
                        shopPosition = new ArrayList<ShopPositionType>();
                    }
                    return this.shopPosition;
                }

                /**
                 * Null is accepted here, and the next getShopPosition call then replaces it with a
                 * new empty list.
                 */
                public void setShopPosition(List<ShopPositionType> shopPosition) {
                    this.shopPosition = shopPosition;
                }
            }

        }

    }
}
