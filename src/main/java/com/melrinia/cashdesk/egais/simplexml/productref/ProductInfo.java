/*
 * Maps a Product element from the ProductRef namespace into flat fields: codes and names as
 * strings, AlcVolume and Capacity as BigDecimal, and Producer and Importer as OrgInfo objects.
 * Every element is optional, so any child absent from the input leaves its field null, and null
 * fields are left out on write. The class only stores values; nothing validates or relates the
 * fields to each other.
 */
package com.melrinia.cashdesk.egais.simplexml.productref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref.OrgInfo;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The root name Product sets the element name when this class is written as a document root.
 */
@Root(name = "Product")
public class ProductInfo implements SimpleXmlMarker {

    @Element(required = false, name = "AlcCode")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private String alcCode;

    /**
     * BigDecimal keeps the scale of the text it was read from, so 0.500 reads back with scale 3
     * and is unequal by equals to 0.5, though compareTo returns zero; non-numeric text fails the
     * read.
     */
    @Element(required = false, name = "AlcVolume")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private BigDecimal alcVolume;

    /**
     * Same BigDecimal handling as AlcVolume: scale follows the input text, so 0.75 and 0.750
     * differ under equals but compare as equal.
     */
    @Element(required = false, name = "Capacity")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private BigDecimal capacity;

    @Element(required = false, name = "FullName")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private String fullName;

    @Element(required = false, name = "Identity")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private String identity;

    /**
     * Importer and Producer share the OrgInfo mapping and differ only in element name, so one type
     * decodes either role.
     */
    @Element(required = false, name = "Importer")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private OrgInfo importer;

    @Element(required = false, name = "Producer")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private OrgInfo producer;

    @Element(required = false, name = "ProductVCode")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private String productVCode;

    @Element(required = false, name = "ShortName")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private String shortName;

    /**
     * Type is a free string here; no enum limits the values read or written.
     */
    @Element(required = false, name = "Type")
    @Namespace(reference="http://fsrar.ru/WEGAIS/ProductRef")
    private String type;

    public String getAlcCode() {
        return alcCode;
    }

    public BigDecimal getAlcVolume() {
        return alcVolume;
    }

    public BigDecimal getCapacity() {
        return capacity;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIdentity() {
        return identity;
    }

    public OrgInfo getImporter() {
        return importer;
    }

    public OrgInfo getProducer() {
        return producer;
    }

    public String getProductVCode() {
        return productVCode;
    }

    public String getShortName() {
        return shortName;
    }

    public String getType() {
        return type;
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

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setImporter(OrgInfo importer) {
        this.importer = importer;
    }

    public void setProducer(OrgInfo producer) {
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
}
