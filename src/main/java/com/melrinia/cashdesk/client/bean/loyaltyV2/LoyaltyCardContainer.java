/*
 * Pairs a LoyaltyCard with a loyalty id and a score, all nullable references set through setters.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2;

public class LoyaltyCardContainer {
    private LoyaltyCard loyaltyCard;
    private Long loyaltyId;
    /**
     * Held as a String, as in CardToLoyalty, so numeric use needs parsing by the caller.
     */
    private String score;

    public LoyaltyCard getLoyaltyCard() {
        return loyaltyCard;
    }

    public Long getLoyaltyId() {
        return loyaltyId;
    }

    public String getScore() {
        return score;
    }

    public void setLoyaltyCard(LoyaltyCard loyaltyCard) {
        this.loyaltyCard = loyaltyCard;
    }

    public void setLoyaltyId(Long loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
