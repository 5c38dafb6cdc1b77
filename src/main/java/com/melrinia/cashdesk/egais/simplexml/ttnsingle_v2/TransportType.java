/*
 * Maps the transport block of a waybill header: ten optional string elements in the TTNSingle_v2
 * namespace. Each element is read into a field or left null when absent, and a null field is
 * skipped on write. The class is reached through WayBillTypeV2.Header's Transport field, whose
 * annotation supplies the element name, so the bare @Root here only names the element when the
 * class is serialized on its own. Getters and setters just move the strings, and nothing checks
 * their content or that any of them is set.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * 
 *         &lt;complexType name="TransportType">
 *         &lt;sequence>
 *         &lt;element name="TRAN_DRIVER" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_COMPANY" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_CAR" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_TRAILER" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_CUSTOMER" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_LOADPOINT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_UNLOADPOINT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_FORWARDER" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_REDIRECT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TRAN_TYPE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;/sequence>
 *         &lt;/complexType>
 */
@Root
public class TransportType implements SimpleXmlMarker {
	@Element(name = "TRAN_CAR", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String trancar;
	@Element(name = "TRAN_COMPANY", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String trancompany;
	@Element(name = "TRAN_CUSTOMER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String trancustomer;
	/**
	 * Each field gives a namespace reference with no prefix. When written under TtnSingleV2, the
	 * prefix is taken from the wb declaration on that root.
	 */
	@Element(name = "TRAN_DRIVER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String trandriver;
	@Element(name = "TRAN_FORWARDER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String tranforwarder;
	@Element(name = "TRAN_LOADPOINT", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String tranloadpoint;
	/**
	 * TRAN_REDIRECT and TRAN_TYPE are free text like the rest, and no set of allowed values is
	 * checked here.
	 */
	@Element(name = "TRAN_REDIRECT", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String tranredirect;
	@Element(name = "TRAN_TRAILER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String trantrailer;
	@Element(name = "TRAN_TYPE", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String trantype;
	@Element(name = "TRAN_UNLOADPOINT", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String tranunloadpoint;

    /**
     * Getters return null for any element that was absent from the input, so a missing element can
     * be told apart from one that was present.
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
     * Setters store whatever is passed without checking, and passing null removes the element from
     * the next write.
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
