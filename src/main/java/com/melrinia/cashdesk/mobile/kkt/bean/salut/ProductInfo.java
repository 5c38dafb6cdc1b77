/*
 * Wraps a Product with what goes along with it on a receipt: quantity, gtin, marking code, serial,
 * supplier Inn, and optional Agent and SupplierData objects. ReceiptInfo collects these through
 * addProductInfo; every setter returns this for chaining.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import java.math.BigDecimal;

public class ProductInfo {

    private Agent agent;

    private Long gtin;

    private String innSuplier;

    private Integer markingCode;

    /**
     * Nested beans are held by reference, so changing the Product, Agent or SupplierData after
     * setting it changes this item too.
     */
    private Product product;

    /**
     * BigDecimal lets a count such as 1.5 be kept exactly.
     */
    private BigDecimal productsCount;

    private String serial;

    private SupplierData supplierData;

    public ProductInfo setAgent(final Agent agent) {
        this.agent = agent;
        return this;
    }

    public ProductInfo setGtin(final Long gtin) {
        this.gtin = gtin;
        return this;
    }

    public ProductInfo setInnSuplier(final String innSuplier) {
        this.innSuplier = innSuplier;
        return this;
    }

    public ProductInfo setMarkingCode(final Integer markingCode) {
        this.markingCode = markingCode;
        return this;
    }

    public ProductInfo setProduct(final Product product) {
        this.product = product;
        return this;
    }

    public ProductInfo setProductsCount(final BigDecimal productsCount) {
        this.productsCount = productsCount;
        return this;
    }

    public ProductInfo setSerial(final String serial) {
        this.serial = serial;
        return this;
    }

    public ProductInfo setSupplierData(final SupplierData supplierData) {
        this.supplierData = supplierData;
        return this;
    }
}
