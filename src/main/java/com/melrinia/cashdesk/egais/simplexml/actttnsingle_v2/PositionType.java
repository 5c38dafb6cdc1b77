package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Version 2 of the position, qualified in the ActTTNSingle_v2 namespace; it differs from the first
 * version by the alcohol percentage fields and InformF2RegId in place of InformBRegId.
 */
@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
@Root(name = "Position")
public class PositionType implements SimpleXmlMarker {

    /**
     * Alcohol percentages are BigDecimal, so values such as 40.0 keep their exact decimal scale on
     * round trip.
     */
    @Element(name = "alcPercent", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal alcPercent;


    /**
     * alcPercentMax and alcPercentMin are independent optional elements; nothing here checks that
     * the minimum is not above the maximum or that alcPercent lies between them.
     */
    @Element(name = "alcPercentMax", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal alcPercentMax;


    @Element(name = "alcPercentMin", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal alcPercentMin;


    /**
     * Every element is optional; a missing element leaves the matching field null.
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected String identity;


    /**
     * Element name InformF2RegId must match the v2 schema spelling exactly, including case.
     */
    @Element(name = "InformF2RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected String informF2RegId;


    /**
     * Decimal quantity, kept exact to avoid rounding on serialization.
     */
    @Element(name = "RealQuantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    protected BigDecimal realQuantity;


    /**
     * Public no-argument constructor used by the framework to create instances reflectively.
     */
    public PositionType() {
    }

    /**
     * Gets the value of the alcPercent property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getAlcPercent() {
        return alcPercent;
    }

    /**
     * Gets the value of the alcPercentMax property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getAlcPercentMax() {
        return alcPercentMax;
    }

    /**
     * Gets the value of the alcPercentMin property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getAlcPercentMin() {
        return alcPercentMin;
    }

    /**
     * Gets the value of the identity property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIdentity() {
        return identity;
    }

    /**
     * Gets the value of the informF2RegId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getInformF2RegId() {
        return informF2RegId;
    }

    /**
     * Gets the value of the realQuantity property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getRealQuantity() {
        return realQuantity;
    }

    /**
     * Sets the value of the alcPercent property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setAlcPercent(BigDecimal value) {
        this.alcPercent = value;
    }

    /**
     * Sets the value of the alcPercentMax property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setAlcPercentMax(BigDecimal value) {
        this.alcPercentMax = value;
    }

    /**
     * Sets the value of the alcPercentMin property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setAlcPercentMin(BigDecimal value) {
        this.alcPercentMin = value;
    }

    /**
     * Sets the value of the identity property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIdentity(String value) {
        this.identity = value;
    }

    /**
     * Sets the value of the informF2RegId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setInformF2RegId(String value) {
        this.informF2RegId = value;
    }

    /**
     * Sets the value of the realQuantity property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setRealQuantity(BigDecimal value) {
        this.realQuantity = value;
    }

}
