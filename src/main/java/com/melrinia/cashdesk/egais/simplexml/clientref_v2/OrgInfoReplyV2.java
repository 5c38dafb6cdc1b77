/*
 * Maps the reply wrapper that can hold a UL, FL, FO or TS block, each optional and in the
 * ClientRef_v2 namespace, and @Order fixes that sequence on write. Nothing here enforces exactly
 * one block. A read can leave all four null or fill several, so callers test each getter.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "UL", "FL", "FO", "TS" })
@Root
public class OrgInfoReplyV2 implements SimpleXmlMarker {

    @Element(name = "UL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private ULReplyType ul;

    @Element(name = "FL", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FLReplyType fl;

    // The FO block reuses FOType, the same class OrgInfoV2 uses, while the other three blocks have
    // their own reply types.
    @Element(name = "FO", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private FOType fo;

    @Element(name = "TS", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private TSReplyType ts;


    public FLReplyType getFl() {
        return fl;
    }

    public FOType getFo() {
        return fo;
    }

    public TSReplyType getTs() {
        return ts;
    }

    public ULReplyType getUl() {
        return ul;
    }

    public void setFl(FLReplyType fl) {
        this.fl = fl;
    }

    public void setFo(FOType fo) {
        this.fo = fo;
    }

    public void setTs(TSReplyType ts) {
        this.ts = ts;
    }

    public void setUl(ULReplyType ul) {
        this.ul = ul;
    }
}
