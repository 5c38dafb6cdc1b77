/*
 * Maps an element holding a registration id string and an optional MarkInfoType block to and from
 * XML through Simple XML annotations. Both children are optional, so either getter returns null
 * when its element was absent from the input.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root
@Default
@Order(elements = { "RegId", "MarkInfo" })
public class InformF1Type implements SimpleXmlMarker {
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	@Element(name = "MarkInfo", required = false)
	private MarkInfoType markInfo;

	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	@Element(name = "RegId", required = false)
	private String regId;

	public MarkInfoType getMarkInfo() {
		return this.markInfo;
	}

	public String getRegId() {
		return this.regId;
	}

	public void setMarkInfo(MarkInfoType markInfo) {
		this.markInfo = markInfo;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}
}
