/*
 * Holds one sale line: a description plus a count and a price as BigDecimal. No total is computed
 * here, so any product of count and price is left to callers. Every field can be replaced through
 * its setter.
 */
package com.melrinia.cashdesk.mobile.models;

import java.math.BigDecimal;

public class SaleItem {

    private String description;
    private BigDecimal count;
    private BigDecimal price;

    public SaleItem(String description, BigDecimal count, BigDecimal price) {
        this.description = description;
        this.count = count;
        this.price = price;
    }

    public BigDecimal getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setCount(BigDecimal count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
