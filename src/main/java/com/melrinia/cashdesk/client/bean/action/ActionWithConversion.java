/*
 * Carries a condensed view of a promotion. It stores a product count in place of the product rules
 * themselves, and it holds the trade object ids as a set rather than a list.
 */
package com.melrinia.cashdesk.client.bean.action;

import java.util.Set;

public class ActionWithConversion {
    private Long id;
    private Long loyaltyId;
    private String name;
    /**
     * The count is stored as given, and nothing here recomputes it from linked products.
     */
    private Long nomenclatureCount;
    private ActionStatus status;
    /**
     * A Set holds each trade object id at most once, unlike the List in ActionContainer.
     */
    private Set<String> tradeObjectIds;

    public Long getId() {
        return id;
    }

    public Long getLoyaltyId() {
        return loyaltyId;
    }

    public String getName() {
        return name;
    }

    public Long getNomenclatureCount() {
        return nomenclatureCount;
    }

    public ActionStatus getStatus() {
        return status;
    }

    public Set<String> getTradeObjectIds() {
        return tradeObjectIds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoyaltyId(Long loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNomenclatureCount(Long nomenclatureCount) {
        this.nomenclatureCount = nomenclatureCount;
    }

    public void setStatus(ActionStatus status) {
        this.status = status;
    }

    public void setTradeObjectIds(Set<String> tradeObjectIds) {
        this.tradeObjectIds = tradeObjectIds;
    }
}
