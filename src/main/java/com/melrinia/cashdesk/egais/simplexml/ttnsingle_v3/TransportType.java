/*
 * Binds the transport block of a waybill header: ten optional string elements in the TTNSingle_v3
 * namespace. The class has no @Root of its own, so its element name comes only from the enclosing
 * field, which is Transport in WayBillTypeV3.Header. Values are held as plain text without parsing
 * or validation.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

public class TransportType implements SimpleXmlMarker {

    /**
     * Every element here is optional: a missing element reads back as null and a null field is
     * omitted on write, so an empty TransportType writes an element with no children.
     */
    @Element(name = "TRAN_CAR", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String trancar;

    @Element(name = "TRAN_COMPANY", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String trancompany;

    @Element(name = "TRAN_CUSTOMER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String trancustomer;

    @Element(name = "TRAN_DRIVER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String trandriver;

    @Element(name = "TRAN_FORWARDER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String tranforwarder;

    @Element(name = "TRAN_LOADPOINT", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String tranloadpoint;

    /**
     * TRAN_REDIRECT, TRAN_LOADPOINT and TRAN_UNLOADPOINT are unrelated strings here, and no
     * consistency among them is checked.
     */
    @Element(name = "TRAN_REDIRECT", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String tranredirect;

    @Element(name = "TRAN_TRAILER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String trantrailer;

    /**
     * TRAN_TYPE is free text, not an enumeration, and any string set here is written as is.
     */
    @Element(name = "TRAN_TYPE", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String trantype;

    @Element(name = "TRAN_UNLOADPOINT", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String tranunloadpoint;

    /**
     * Getters return exactly what was read or set, null included, so callers should check for null
     * before use.
     */
    public String getTrancar() {
        return trancar;
    }

    public String getTrancompany() {
        return trancompany;
    }

    public String getTrancustomer() {
        return trancustomer;
    }

    public String getTrandriver() {
        return trandriver;
    }

    public String getTranforwarder() {
        return tranforwarder;
    }

    public String getTranloadpoint() {
        return tranloadpoint;
    }

    public String getTranredirect() {
        return tranredirect;
    }

    public String getTrantrailer() {
        return trantrailer;
    }

    public String getTrantype() {
        return trantype;
    }

    public String getTranunloadpoint() {
        return tranunloadpoint;
    }

    /**
     * Setters store the string unchanged, with no trimming or length check; passing null removes
     * that element from the next write.
     */
    public void setTrancar(String trancar) {
        this.trancar = trancar;
    }

    public void setTrancompany(String trancompany) {
        this.trancompany = trancompany;
    }

    public void setTrancustomer(String trancustomer) {
        this.trancustomer = trancustomer;
    }

    public void setTrandriver(String trandriver) {
        this.trandriver = trandriver;
    }

    public void setTranforwarder(String tranforwarder) {
        this.tranforwarder = tranforwarder;
    }

    public void setTranloadpoint(String tranloadpoint) {
        this.tranloadpoint = tranloadpoint;
    }

    public void setTranredirect(String tranredirect) {
        this.tranredirect = tranredirect;
    }

    public void setTrantrailer(String trantrailer) {
        this.trantrailer = trantrailer;
    }

    public void setTrantype(String trantype) {
        this.trantype = trantype;
    }

    public void setTranunloadpoint(String tranunloadpoint) {
        this.tranunloadpoint = tranunloadpoint;
    }

}
