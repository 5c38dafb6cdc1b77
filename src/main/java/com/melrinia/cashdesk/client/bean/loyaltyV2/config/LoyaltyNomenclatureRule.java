/*
 * One per-nomenclature entry in a LoyaltyConfig rule list, holding an id, a name, a bought flag
 * and a BigDecimal value.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.config;

import java.math.BigDecimal;

public class LoyaltyNomenclatureRule {
    private boolean bought;
    /**
     * A primitive long, so it defaults to 0 and cannot be null, unlike Position's Long id;
     * comparing the two unboxes Position's value, which therefore must be non-null.
     */
    private long nomenclatureId;
    private String nomenclatureName;
    /**
     * The only nullable numeric field here, and its meaning is not fixed by this class.
     */
    private BigDecimal value;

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
