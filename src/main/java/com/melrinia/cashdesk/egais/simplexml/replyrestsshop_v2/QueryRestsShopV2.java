/*
 * Describes the version 2 shop rests query. It has a Documents root with a Version attribute, an
 * Owner, and a Document whose only child is a QueryRestsShop_v2 element carrying the string held
 * in that Document. Callers set the Owner and a Document and then serialize the object.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2;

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
 * Only the xsi and qp prefixes are declared, since the query itself carries no product, client or
 * rests elements.
 */
@Namespace(prefix = "ns", reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "qp", reference = "http://fsrar.ru/WEGAIS/QueryParameters")
})
@Root(name = "Documents")
@Default
@Order(elements = { "Owner", "Document"})
public class QueryRestsShopV2 implements SimpleXmlMarker {

    @Attribute(name = "Version")
    private static final String VERSION = "1.0";

    // Both children are explicitly required, so serializing with either one left null makes Simple
    // XML throw rather than write a partial query.
    @Element(name = "Document", required = true)
    private QueryRestsShopV2.Document document;
    @Element(name = "Owner", required = true)
    private Owner owner;


    public QueryRestsShopV2.Document getDocument() {
        return document;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setDocument(QueryRestsShopV2.Document value) {
        this.document = value;
    }

    public void setOwner(Owner value) {
        this.owner = value;
    }


    @Root(name = "Document")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class Document {

        /**
         * The element's text is this string alone. The accessors getQueryRests and
         * setQueryRests_v2 both reach this field despite their differing names.
         */
        @Element(name = "QueryRestsShop_v2")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private String queryRestsShop_v2 = "";


        public String getQueryRests() {
            return queryRestsShop_v2;
        }

        public void setQueryRests_v2(String value) {
            this.queryRestsShop_v2 = value;
        }
    }

}
