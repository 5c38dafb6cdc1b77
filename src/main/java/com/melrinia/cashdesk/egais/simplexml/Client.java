/*
 * Models the XML for a client query: a Documents root holding an Owner element and a Document
 * element. Document wraps QueryClients and its list of Name/Value parameters. The caller sets the
 * Owner and a Document whose QueryClients carries the parameters, then passes the Client to a
 * Simple XML serializer. The serializer walks the nested static classes in that order, and the
 * namespace annotations decide which prefix each element gets.
 */
package com.melrinia.cashdesk.egais.simplexml;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "Documents")
@Default
@NamespaceList({
        @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"),
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef", prefix = "oref"),
        @Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters", prefix = "qp")
})
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", prefix = "ns")
@Order(elements = {"Owner", "Document"})
public class Client implements SimpleXmlMarker {


    @Element(name = "Owner")
    private Owner owner;
    @Element(name = "Document")
    private Document document;
    // The Version value is the constant 1.0 and has no setter, so callers cannot change it.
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
        public Document() {
        }

        /**
         * QueryClients stays in the document namespace, while the parameters below it switch to
         * the qp namespace.
         */
        @Element(name = "QueryClients")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
        private QueryClients queryClients;

        public QueryClients getQueryClients() {
            return queryClients;
        }

        public void setQueryClients(QueryClients queryClients) {
            this.queryClients = queryClients;
        }
    }

    @Root(name = "QueryClients")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    public static class QueryClients {

        /**
         * Not inline, so the parameters are written inside a wrapping Parameters element in the qp
         * namespace, one Parameter child per list entry in list order.
         */
        @ElementList(name = "Parameters")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
        private ArrayList<Parameter> parameters;

        public QueryClients() {
        }

        public ArrayList<Parameter> getParameters() {
            return parameters;
        }

        public void setParameters(ArrayList<Parameter> parameters) {
            this.parameters = parameters;
        }
    }

    @Root(name = "Parameter")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
    public static class Parameter {

        /**
         * Name and Value are both required elements, so reading a Parameter that lacks either one
         * fails.
         */
        @Element(name = "Name")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
        private String name;

        @Element(name = "Value")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/QueryParameters")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
