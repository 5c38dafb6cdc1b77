/*
 * Models a Documents request whose Document element contains a single QueryRests_v2 element. The
 * caller sets an Owner and a Document, then serializes the object with Simple XML. Order writes
 * Owner before Document, and the root declares the xsi and qp prefixes next to ns.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@NamespaceList({
        @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"),
        @Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters", prefix = "qp")
})
@Root(name = "Documents")
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", prefix = "ns")
@Order(elements = {"Owner", "Document"})
public class QueryRestsV2 implements SimpleXmlMarker {

    @Element(name = "Owner")
    private Owner owner;
    @Element(name = "Document")
    private Document document;
    // The Version value is fixed at 1.0 and has no setter.
    @Attribute(name = "Version")
    private final static String VERSION = "1.0";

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
         * Defaults to an empty string, so this required element has a non-null value even when no
         * setter is called, and a new request can be written as is.
         */
        @Element(name = "QueryRests_v2")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private String queryRests_v2 = "";

        /**
         * Returns the QueryRests_v2 element text, despite the shorter getter name.
         */
        public String getQueryRests() {
            return queryRests_v2;
        }

        public void setQueryRests_v2(String queryRests_v2) {
            this.queryRests_v2 = queryRests_v2;
        }
    }
}
