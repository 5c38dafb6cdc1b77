/*
 * Wraps the box entries of a mark-info block as a list of BoxamcType, each written as a boxpos
 * element in CommonV3.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class MarkInfoTypeBC implements SimpleXmlMarker {

    /**
     * Inline, so boxpos elements repeat directly under the parent with no wrapper; a null list
     * omits them all.
     */
    @ElementList(inline = true, required = false, entry = "boxpos")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private List<BoxamcType> boxpos;

    public List<BoxamcType> getBoxpos() {
        return boxpos;
    }

    public void setBoxpos(List<BoxamcType> boxpos) {
        this.boxpos = boxpos;
    }
}
