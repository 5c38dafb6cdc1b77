/*
 * Pairs an F2RegId string with an optional MarkInfoType block, each a ProductRef_v2-qualified
 * child that Simple XML reads and writes. No @Order is set here, unlike InformF1Type, so the
 * written child order is left to the library.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class InformF2TypeItem implements SimpleXmlMarker {
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	@Element(name = "F2RegId", required = false)
	private String f2RegId;

	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	@Element(name = "MarkInfo", required = false)
	private MarkInfoType markInfo;

	public String getF2RegId() {
		return this.f2RegId;
	}

	public MarkInfoType getMarkInfo() {
		return this.markInfo;
	}

	public void setF2RegId(String f2RegId) {
		this.f2RegId = f2RegId;
	}

	public void setMarkInfo(MarkInfoType markInfo) {
		this.markInfo = markInfo;
	}
}
