package com.melrinia.cashdesk.egais.simplexml.actttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Serialized with the Simple XML framework; the class-level namespace applies to the element this
 * type is written as, and each field repeats the same namespace so its child elements are
 * qualified in the ActTTNSingle schema too.
 */
@Root
@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
public class PositionType implements SimpleXmlMarker {

    /**
     * Every field is optional, so a position missing any element still deserializes and the field
     * stays null; callers must null-check all three getters.
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    private String identity;


    @Element(name = "InformBRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    private String informBRegId;


    /**
     * Kept as BigDecimal so a quantity such as 12.500 keeps its scale and is written back without
     * binary floating-point rounding.
     */
    @Element(name = "RealQuantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    private BigDecimal realQuantity;


    /**
     * Public no-argument constructor lets the framework instantiate the class reflectively before
     * filling fields.
     */
    public PositionType() {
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
     * Gets the value of the informBRegId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInformBRegId() {
        return informBRegId;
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
     * Sets the value of the informBRegId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInformBRegId(String value) {
        this.informBRegId = value;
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
