/*
 * Wraps one optional InformF2Item child, an InformF2TypeItem qualified with the ProductRef_v2
 * namespace. The getter returns null when that element is missing.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class InformF2Type implements SimpleXmlMarker {
	/**
	 * Mapped as a single element, not a list, so the getter yields one item or null.
	 */
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	@Element(name = "InformF2Item", required = false)
	private InformF2TypeItem informF2Item;

	public InformF2TypeItem getInformF2Item() {
		return this.informF2Item;
	}

	public void setInformF2Item(InformF2TypeItem informF2Item) {
		this.informF2Item = informF2Item;
	}
}
