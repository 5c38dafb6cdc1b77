/*
 * Maps one goods line of a waybill to and from XML through Simple XML annotations. Every field is
 * an optional element in the TTNSingle_v2 namespace: an element missing from the input leaves its
 * field null on read, and a null field is left out on write. Numeric values are BigDecimal, which
 * keeps the exact decimal text and its scale. Product and certificate data are handled by the
 * ProductInfoV2, InformF1Type and InformF2Type mappings. Instances are collected in
 * WayBillTypeV2.Content's position list, and the accessors only move values without any checking.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.InformF1Type;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.InformF2Type;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * 
 *         &lt;complexType name="PositionType">
 *         &lt;sequence>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}Identity" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}Pack_ID" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}Product" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}Quantity" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}Party" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}InformF2" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}InformF1" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}alcPercent" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}alcPercentMin" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}alcPercentMax" minOccurs="0"/>
 *         &lt;element ref="{http://fsrar.ru/WEGAIS/TTNSingle_v2}Price" minOccurs="0"/>
 *         &lt;/sequence>
 *         &lt;/complexType>
 */
@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
public class PositionType implements SimpleXmlMarker {
	/**
	 * Alcohol strength as given in the document. The Min and Max fields below are separate
	 * optional elements, and nothing here checks that alcPercent lies between them or that all
	 * three are present.
	 */
	@Element(name = "alcPercent", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private BigDecimal alcPercent;
	@Element(name = "alcPercentMax", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private BigDecimal alcPercentMax;
	@Element(name = "alcPercentMin", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private BigDecimal alcPercentMin;
	/**
	 * Identity, Pack_ID and Party are kept as raw strings with no length or format check, so the
	 * getters return whatever text the document carried. This Identity belongs to the position and
	 * is independent of the waybill-level Identity in WayBillTypeV2.
	 */
	@Element(name = "Identity", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String identity;
	@Element(name = "InformF1", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private InformF1Type informF1;
	@Element(name = "InformF2", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private InformF2Type informF2;
	@Element(name = "Pack_ID", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String packID;
	@Element(name = "Party", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private String party;
	@Element(name = "Price", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private BigDecimal price;
	/**
	 * Product details are parsed by the ProductInfoV2 mapping. When the Product element is missing
	 * this stays null, so callers must check it before reading into it.
	 */
	@Element(name = "Product", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private ProductInfoV2 product;
	/**
	 * Quantity, like Price, keeps the scale of the input text. For example, 12.000 reads with
	 * scale 3, and equals() treats it as different from 12, while compareTo() returns 0 for the
	 * pair.
	 */
	@Element(name = "Quantity", required = false)
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v2")
	private BigDecimal quantity;

    /**
     * Getters return the stored reference as is, which is null for any element the input lacked.
     */
    public BigDecimal getAlcPercent() {
        return alcPercent;
    }

    public BigDecimal getAlcPercentMax() {
        return alcPercentMax;
    }

    public BigDecimal getAlcPercentMin() {
        return alcPercentMin;
    }

    public String getIdentity() {
        return identity;
    }

    public InformF1Type getInformF1() {
        return informF1;
    }

    public InformF2Type getInformF2() {
        return informF2;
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

    public ProductInfoV2 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Setters store the value without validation, and setting null drops that element from the
     * next serialized output.
     */
    public void setAlcPercent(BigDecimal alcPercent) {
        this.alcPercent = alcPercent;
    }

    public void setAlcPercentMax(BigDecimal alcPercentMax) {
        this.alcPercentMax = alcPercentMax;
    }

    public void setAlcPercentMin(BigDecimal alcPercentMin) {
        this.alcPercentMin = alcPercentMin;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInformF1(InformF1Type informF1) {
        this.informF1 = informF1;
    }

    public void setInformF2(InformF2Type informF2) {
        this.informF2 = informF2;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProduct(ProductInfoV2 product) {
        this.product = product;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
