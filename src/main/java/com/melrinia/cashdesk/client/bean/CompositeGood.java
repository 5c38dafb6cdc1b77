/*
 * One link between a parent nomenclature item and a component item, with quantity, price and the
 * kind of link given by CompositeType; all fields are nullable and set only through setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class CompositeGood {
    private Long linkId;
    private Long nomenclatureId;
    /**
     * Quantity and price are BigDecimal, so amounts keep exact decimal scale; compare them with
     * compareTo, since equals also checks scale.
     */
    private BigDecimal quantity;
    private BigDecimal price;
    private Long parentId;
    /**
     * Null until set; there is no default CompositeType.
     */
    private CompositeType compositeType;

    public CompositeType getCompositeType() {
        return compositeType;
    }

    public Long getLinkId() {
        return linkId;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public Long getParentId() {
        return parentId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setCompositeType(CompositeType compositeType) {
        this.compositeType = compositeType;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
