/*
 * Maps one Position entry of a TTNSingle waybill to its identity, product, package id, party,
 * quantity, price and the InformA and InformB references. Each of these is a child element in the
 * TTNSingle namespace, and WayBillType.Content holds a list of these entries. No element is marked
 * optional, so a Position missing any of the eight children fails to read, and a null field is
 * rejected on write.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref.InformAType;
import com.melrinia.cashdesk.egais.simplexml.productref.InformBType;
import com.melrinia.cashdesk.egais.simplexml.productref.ProductInfo;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The class has no namespace of its own. Each field names the TTNSingle reference, which the
 * TtnSingle root declares under the wb prefix, so the children are written with that prefix.
 */
@Root(name = "Position")
public class PositionType implements SimpleXmlMarker
{
	@Element(name = "Identity")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String identity;

	@Element(name = "Product")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private ProductInfo product;

	@Element(name = "Pack_ID")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String packID;

	@Element(name = "Party")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private String party;

	/**
	 * Quantity and Price are read from the element text as BigDecimal, which keeps the exact
	 * decimal digits. Text that is not a number fails the read.
	 */
	@Element(name = "Quantity")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private BigDecimal quantity;

	@Element(name = "InformA")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private InformAType informA;

	@Element(name = "InformB")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private InformBType informB;

	@Element(name = "Price")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle")
	private BigDecimal price;

	public String getIdentity() {
		return identity;
	}

	public InformAType getInformA() {
		return informA;
	}

	public InformBType getInformB() {
		return informB;
	}

	public String getPackID() {
		return packID;
	}

	public String getParty() {
		return party;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public ProductInfo getProduct() {
		return product;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setIdentity(String value) {
		this.identity = value;
	}

	public void setInformA(InformAType value) {
		this.informA = value;
	}

	public void setInformB(InformBType value) {
		this.informB = value;
	}

	public void setPackID(String value) {
		this.packID = value;
	}

	public void setParty(String value) {
		this.party = value;
	}

	public void setPrice(BigDecimal value) {
		this.price = value;
	}

	public void setProduct(ProductInfo value) {
		this.product = value;
	}

	public void setQuantity(BigDecimal value) {
		this.quantity = value;
	}
}
