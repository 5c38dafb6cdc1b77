/*
 * Models a Documents request whose Document element contains a single QueryRests element. The
 * caller sets an Owner and a Document, then serializes the object with Simple XML. The Order
 * annotation puts Owner before Document, and the root declares the xsi and qp prefixes alongside
 * ns.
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
public class QueryRests implements SimpleXmlMarker {

    @Element(name = "Owner")
    private Owner owner;
    @Element(name = "Document")
    private Document document;
    // The Version value is a constant with no setter, so callers cannot change it.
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
         * Starts as an empty string, so a freshly built Document already holds a non-null value
         * for this required element. The request can therefore be written without setting any
         * query text.
         */
        @Element(name = "QueryRests")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private String queryRests = "";

        public String getQueryRests() {
            return queryRests;
        }

        public void setQueryRests(String queryRests) {
            this.queryRests = queryRests;
        }
    }
}
