/*
 * Links a card id to a loyalty id, with a score string and a status. All four fields are nullable
 * references set only through setters.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.cardToLoyalty;

public class CardToLoyalty {
    private Long cardId;
    private Long loyaltyId;
    /**
     * A String, unlike the BigDecimal amounts in ScoreCardLoyalty, so arithmetic needs parsing
     * first.
     */
    private String score;
    private CardToLoyaltyStatus status;

    public Long getCardId() {
        return cardId;
    }

    public Long getLoyaltyId() {
        return loyaltyId;
    }

    public String getScore() {
        return score;
    }

    public CardToLoyaltyStatus getStatus() {
        return status;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public void setLoyaltyId(Long loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(CardToLoyaltyStatus status) {
        this.status = status;
    }
}
