/*
 * Ties a card number string to a nullable client id and a CardToLoyaltyStatus. It is a plain bean
 * whose fields start null until set.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2;

import com.melrinia.cashdesk.client.bean.loyaltyV2.cardToLoyalty.CardToLoyaltyStatus;

public class LoyaltyCard {
    private String cardNumber;
    private Long clientId;
    /**
     * Same enum as CardToLoyalty.status, so a card and its loyalty link report their state with
     * one set of values.
     */
    private CardToLoyaltyStatus status;

    public String getCardNumber() {
        return cardNumber;
    }

    public Long getClientId() {
        return clientId;
    }

    public CardToLoyaltyStatus getStatus() {
        return status;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setStatus(CardToLoyaltyStatus status) {
        this.status = status;
    }
}
