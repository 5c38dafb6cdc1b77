/*
 * Maps one box entry: an optional box number followed by the optional list of mark codes for that
 * box, both in the CommonV3 namespace, written in the order @Order fixes.
 */
package com.melrinia.cashdesk.egais.simplexml.commonv3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
@Order(elements = {"boxnumber", "amclist"})
public class BoxamcType implements SimpleXmlMarker {

    @Element(required = false, name = "boxnumber")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private String boxnumber;

    // Optional, so a null value drops the amclist element on write, and an input without it leaves
    // this field null after reading.
    @Element(required = false, name = "amclist")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3")
    private AMCforDocType amclist;

    public AMCforDocType getAmclist() {
        return amclist;
    }

    public String getBoxnumber() {
        return boxnumber;
    }

    public void setAmclist(AMCforDocType amclist) {
        this.amclist = amclist;
    }

    public void setBoxnumber(String boxnumber) {
        this.boxnumber = boxnumber;
    }
}
