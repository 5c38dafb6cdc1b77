/*
 * Pairs a nomenclature id and name with a decimal value and a bought flag, in a plain mutable bean
 * that has only getters and setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class LoyaltyNomenclatureRule {
    private long nomenclatureId;
    private String nomenclatureName;
    private BigDecimal value;
    private boolean bought;

    /**
     * Leaves nomenclatureId at 0, bought at false and the two reference fields null, so a zero id
     * may mean the field was never set rather than a real id.
     */
    public LoyaltyNomenclatureRule() {
    }

    public LoyaltyNomenclatureRule(long nomenclatureId, String nomenclatureName, BigDecimal value, boolean bought) {
        this.nomenclatureId = nomenclatureId;
        this.nomenclatureName = nomenclatureName;
        this.value = value;
        this.bought = bought;
    }

    public long getNomenclatureId() {
        return nomenclatureId;
    }

    public String getNomenclatureName() {
        return nomenclatureName;
    }

    public BigDecimal getValue() {
        return value;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setNomenclatureId(long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setNomenclatureName(String nomenclatureName) {
        this.nomenclatureName = nomenclatureName;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
