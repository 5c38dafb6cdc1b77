/*
 * Holds a list of Boxtree entries, each written as a boxnum element in the TTNSingle_v3 namespace
 * even though the class sits in the CommonV3 package.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.Boxtree;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class Boxtype implements SimpleXmlMarker {

    /**
     * Not inline, so the entries nest inside a wrapper element instead of sitting directly under
     * this one; a null list omits the whole block.
     */
    @ElementList(required = false, entry = "boxnum")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private List<Boxtree> boxnum;

    public List<Boxtree> getBoxnum() {
        return boxnum;
    }

    public void setBoxnum(List<Boxtree> boxnum) {
        this.boxnum = boxnum;
    }
}
