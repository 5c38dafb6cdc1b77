/*
 * Card details held as plain strings: expiration, brand, currency, country and product code. The
 * constructor sets all of them together, and each can be replaced later through its own setter.
 * DstToken holds one of these as its card field. No value is checked or parsed here, so null or
 * malformed strings pass through unchanged.
 */
package com.melrinia.cashdesk.client.bean.rnkb.model;

public class Card {

    private String expiration;
    private String brand;
    private String currency;
    private String country;
    private String productCode;

    /**
     * Arguments are stored in the order given; all five are Strings, so swapping two positions
     * still compiles.
     */
    public Card(String expiration, String brand, String currency, String country, String productCode) {
        this.expiration = expiration;
        this.brand = brand;
        this.currency = currency;
        this.country = country;
        this.productCode = productCode;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getExpiration() {
        return this.expiration;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
