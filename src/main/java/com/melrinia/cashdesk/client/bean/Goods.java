/*
 * Bean for a goods entry: a nomenclature id and a quantity tied to a trade object, plus a changed
 * value. Quantity is a BigDecimal, so fractional amounts keep their exact decimal scale, and every
 * field is a nullable wrapper left null until set.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class Goods {

    private Long changed;
    private Long nomenclatureId;
    private BigDecimal quantity;
    private String tradeObjectId;

    public Long getChanged() {
        return changed;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }
}
