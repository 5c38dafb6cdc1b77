/*
 * Binds an element whose only content is a run of boxnum children in the CommonV3 namespace, each
 * holding a single text value; Simple XML fills the list on read and writes each entry back as a
 * direct child.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class Bl implements SimpleXmlMarker {

    /**
     * The list is inline, so there is no wrapper element; with no boxnum children the list stays
     * null on read.
     */
    @ElementList(inline = true, required = false)
    private List<Boxnum> boxnum;

    public Bl() {
    }

    public List<Boxnum> getBoxnum() {
        return boxnum;
    }

    public void setBoxnum(List<Boxnum> boxnum) {
        this.boxnum = boxnum;
    }

    @Root(name = "boxnum")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    public static class Boxnum {

        @Text
        private String boxnum;

        public Boxnum() {
        }

        public String getBoxnum() {
            return boxnum;
        }

        public void setBoxnum(String boxnum) {
            this.boxnum = boxnum;
        }
    }
}
