/*
 * Holds the ten TRAN_ text elements of the Transport block in a TTNSingle waybill header. Every
 * element is optional, so a Transport element with any subset of them reads: absent ones stay
 * null, and null values are omitted on write. No value is checked or parsed.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Transport")
public class TransportType implements SimpleXmlMarker
{
	/**
	 * Element names are matched exactly, upper case and underscores included, while the Java field
	 * names drop the underscore. For example, TRAN_CAR binds to trancar.
	 */
	@Element(name = "TRAN_CAR", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String trancar;

	@Element(name = "TRAN_COMPANY", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String trancompany;

	@Element(name = "TRAN_CUSTOMER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String trancustomer;

	@Element(name = "TRAN_DRIVER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String trandriver;

	@Element(name = "TRAN_FORWARDER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String tranforwarder;

	@Element(name = "TRAN_LOADPOINT", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String tranloadpoint;

	@Element(name = "TRAN_REDIRECT", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String tranredirect;

	@Element(name = "TRAN_TRAILER", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String trantrailer;

	@Element(name = "TRAN_TYPE", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String trantype;

	@Element(name = "TRAN_UNLOADPOINT", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String tranunloadpoint;

	/**
	 * Getters and setters pass the raw field through with no trimming or defaulting, so an absent
	 * element yields null.
	 */
	public String getTrancar() {
		return this.trancar;
	}

	public String getTrancompany() {
		return this.trancompany;
	}

	public String getTrancustomer() {
		return this.trancustomer;
	}

	public String getTrandriver() {
		return this.trandriver;
	}

	public String getTranforwarder() {
		return this.tranforwarder;
	}

	public String getTranloadpoint() {
		return this.tranloadpoint;
	}

	public String getTranredirect() {
		return this.tranredirect;
	}

	public String getTrantrailer() {
		return this.trantrailer;
	}

	public String getTrantype() {
		return this.trantype;
	}

	public String getTranunloadpoint() {
		return this.tranunloadpoint;
	}

	public void setTrancar(String value) {
		this.trancar = value;
	}

	public void setTrancompany(String value) {
		this.trancompany = value;
	}

	public void setTrancustomer(String value) {
		this.trancustomer = value;
	}

	public void setTrandriver(String value) {
		this.trandriver = value;
	}

	public void setTranforwarder(String value) {
		this.tranforwarder = value;
	}

	public void setTranloadpoint(String value) {
		this.tranloadpoint = value;
	}

	public void setTranredirect(String value) {
		this.tranredirect = value;
	}

	public void setTrantrailer(String value) {
		this.trantrailer = value;
	}

	public void setTrantype(String value) {
		this.trantype = value;
	}

	public void setTranunloadpoint(String value) {
		this.tranunloadpoint = value;
	}

}
