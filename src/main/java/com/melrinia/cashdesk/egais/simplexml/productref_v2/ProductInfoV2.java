/*
 * Holds a product description for Simple XML binding with the same nine ProductRef_v2 children as
 * ProductInfoReplyV2, except that Producer is an OrgInfoV2. All elements are optional: absent ones
 * leave their fields null, and null fields are skipped when writing. Getters and setters pass
 * values straight through with no validation or defaulting, so callers must handle nulls,
 * including for the two BigDecimal amounts.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class ProductInfoV2 implements SimpleXmlMarker {

	@Element(name = "AlcCode", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String alcCode;

	/**
	 * Converted from text by BigDecimal parsing, which keeps the scale as written. For example,
	 * 40.00 and 40 are not equal under equals, so compare them with compareTo. Malformed text
	 * aborts deserialization.
	 */
	@Element(name = "AlcVolume", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private BigDecimal alcVolume;

	@Element(name = "Capacity", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private BigDecimal capacity;

	@Element(name = "FullName", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private String fullName;

	/**
	 * Producer is bound through OrgInfoV2, whose own mapping decides the nested elements.
	 */
	@Element(name = "Producer", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	private OrgInfoV2 producer;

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

	public OrgInfoV2 getProducer() {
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

	/**
	 * No range or sign check is made, so a negative value is stored and written as is. A null
	 * value means the element is omitted on write.
	 */
	public void setAlcVolume(BigDecimal alcVolume) {
		this.alcVolume = alcVolume;
	}

	public void setCapacity(BigDecimal capacity) {
		this.capacity = capacity;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setProducer(OrgInfoV2 producer) {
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
