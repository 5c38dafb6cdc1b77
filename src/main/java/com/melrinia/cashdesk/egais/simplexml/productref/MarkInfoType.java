/*
 * Maps a MarkInfo element: a Type string plus Ranges, a list of Range entries each carrying
 * Identity, Last, Rank and Start strings, all in the ProductRef namespace. Unlike the other
 * mappings here, every element is required, so Simple XML rejects input missing any of them and
 * refuses to write an object where one of these fields is null.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "MarkInfo")
public class MarkInfoType implements SimpleXmlMarker {

    @Element(name = "Type")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private String type;

    /**
     * Required, so a MarkInfo element without a Ranges child fails to read, and a null ranges
     * field fails on write.
     */
    @Element(name = "Ranges")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private Ranges ranges;

    public Ranges getRanges() {
        return ranges;
    }

    public String getType() {
        return type;
    }

    public void setRanges(Ranges ranges) {
        this.ranges = ranges;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Root(name = "Ranges")
    public static class Ranges{

        /**
         * Inline, so Range elements repeat directly under Ranges with no wrapper element; because
         * the list is required, a null list cannot be written.
         */
        @ElementList(inline = true, entry = "Range")
        @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
        private List<Range> range;

        public List<Range> getRange() {
            return range;
        }

        public void setRange(List<Range> range) {
            this.range = range;
        }

        @Root(name = "Range")
        public static class Range{

            /**
             * All four fields are plain strings taken from the element text unchanged; nothing
             * here parses them or checks them against each other.
             */
            @Element(name = "Identity")
            @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
            private String identity;

            @Element(name = "Last")
            @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
            private String last;

            @Element(name = "Rank")
            @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
            private String rank;

            @Element(name = "Start")
            @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
            private String start;

            public String getIdentity() {
                return identity;
            }

            public String getLast() {
                return last;
            }

            public String getRank() {
                return rank;
            }

            public String getStart() {
                return start;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public void setLast(String last) {
                this.last = last;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public void setStart(String start) {
                this.start = start;
            }
        }
    }
}
