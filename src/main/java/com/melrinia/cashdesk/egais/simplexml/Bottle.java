/*
 * Maps one Bottle XML element to a bean through Simple XML annotations. Each field is carried as
 * an attribute: it is read into the field on deserialisation and written back from it on
 * serialisation. Getters and setters let code build or inspect the values.
 */
package com.melrinia.cashdesk.egais.simplexml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Bottle")
public class Bottle implements SimpleXmlMarker {

    /**
     * Price and barcode are required attributes, so reading a Bottle element that lacks either one
     * fails; both are kept as raw strings and never parsed.
     */
    @Attribute
    private String price;
    @Attribute
    private String barcode;
    /**
     * Optional attribute: when the element has no ean or volume, the field stays null after
     * reading.
     */
    @Attribute(required = false)
    private String ean;
    @Attribute(required = false)
    private String volume;

    public Bottle() {
    }

    @Override
    public String toString() {
        return "Bottle{" +
                "price='" + price + '\'' +
                ", barcode='" + barcode + '\'' +
                ", ean='" + ean + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }

    public String getBarcode() {
        return barcode;
    }

    public String getEan() {
        return ean;
    }

    public String getPrice() {
        return price;
    }

    public String getVolume() {
        return volume;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
