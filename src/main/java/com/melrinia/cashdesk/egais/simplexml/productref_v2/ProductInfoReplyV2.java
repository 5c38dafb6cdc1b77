/*
 * Carries one product record read from or written to XML: codes, names, type and unit strings, two
 * decimal quantities and a nested producer of type OrgInfoReplyV2. Every child is optional and
 * qualified with the ProductRef_v2 namespace, so a missing element leaves its field null and a
 * null field is left out on write. No @Order is given, so this class does not fix the child order
 * on write. The accessors only get and set fields and check nothing.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoReplyV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class ProductInfoReplyV2 implements SimpleXmlMarker {

	@Element(name = "AlcCode", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String alcCode;

	/**
	 * Parsed as a BigDecimal from the element text. Text that is not a decimal number makes the
	 * read fail rather than give null.
	 */
	@Element(name = "AlcVolume", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private BigDecimal alcVolume;

	/**
	 * Follows the same decimal parsing rule as AlcVolume.
	 */
	@Element(name = "Capacity", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private BigDecimal capacity;

	@Element(name = "FullName", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String fullName;

	/**
	 * The nested producer element is mapped by OrgInfoReplyV2. The sibling ProductInfoV2 uses
	 * OrgInfoV2 here, and this is the only field type that differs between the two classes.
	 */
	@Element(name = "Producer", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private OrgInfoReplyV2 producer;

	@Element(name = "ProductVCode", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String productVCode;

	@Element(name = "ShortName", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String shortName;

	@Element(name = "Type", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String type;

	@Element(name = "UnitType", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String unitType;

	public String getAlcCode() {
		return this.alcCode;
	}

	public BigDecimal getAlcVolume() {
		return this.alcVolume;
	}

	public BigDecimal getCapacity() {
		return this.capacity;
	}

	public String getFullName() {
		return this.fullName;
	}

	public OrgInfoReplyV2 getProducer() {
		return this.producer;
	}

	public String getProductVCode() {
		return this.productVCode;
	}

	public String getShortName() {
		return this.shortName;
	}

	public String getType() {
		return this.type;
	}

	public String getUnitType() {
		return this.unitType;
	}

	public void setAlcCode(String alcCode) {
		this.alcCode = alcCode;
	}

	public void setAlcVolume(BigDecimal alcVolume) {
		this.alcVolume = alcVolume;
	}

	public void setCapacity(BigDecimal capacity) {
		this.capacity = capacity;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * Stores the reference as given; null drops the Producer element from the next write.
	 */
	public void setProducer(OrgInfoReplyV2 producer) {
		this.producer = producer;
	}

	public void setProductVCode(String productVCode) {
		this.productVCode = productVCode;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}
}
