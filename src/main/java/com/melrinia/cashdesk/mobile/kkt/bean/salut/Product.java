/*
 * Fluent bean for one product line: name, price, calculation method and tax type id, each setter
 * returning this for chaining. Price and tax type id are boxed, so unset ones stay null.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class Product {

    private String methodCalculation;

    private String name;

    private Long price;

    private Integer taxTypeId;

    public Product setMethodCalculation(final String methodCalculation) {
        this.methodCalculation = methodCalculation;
        return this;
    }

    public Product setName(final String name) {
        this.name = name;
        return this;
    }

    public Product setPrice(final Long price) {
        this.price = price;
        return this;
    }

    public Product setTaxTypeId(final Integer taxTypeId) {
        this.taxTypeId = taxTypeId;
        return this;
    }
}
