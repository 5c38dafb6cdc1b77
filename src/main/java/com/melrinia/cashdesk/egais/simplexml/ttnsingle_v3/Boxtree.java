/*
 * Binds a boxtree element that may hold a run of text-only boxnum children and one nested bl
 * element, both in the CommonV3 namespace. Its nested Boxnum is a type of its own, not Bl.Boxnum,
 * so values must be copied between the two by hand.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * On write, all boxnum entries come before bl.
 */
@Order(elements = {"boxnum", "bl"})
@Root
public class Boxtree implements SimpleXmlMarker {

    @Element(name = "bl", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private Bl bl;

    // The list is inline: entries appear straight under boxtree and are named from the Boxnum
    // root, and if no entries are present the list stays null.
    @ElementList(inline = true, required = false)
    private List<Boxnum> boxnum;

    public Boxtree() {
    }

    public Bl getBl() {
        return bl;
    }

    public List<Boxnum> getBoxnum() {
        return boxnum;
    }

    public void setBl(Bl bl) {
        this.bl = bl;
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
