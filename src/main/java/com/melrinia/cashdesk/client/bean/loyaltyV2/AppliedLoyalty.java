/*
 * Mutable holder for one applied-loyalty result: the card strings, a client id, an auto flag, the
 * Position line items and two string-keyed maps of LoyaltyV2 and ScoreCardLoyalty objects. The
 * class has only getters and setters, with no validation, so callers share whatever list and map
 * references they store.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2;

import com.melrinia.cashdesk.client.bean.loyaltyV2.loyalty.LoyaltyV2;

import java.util.List;
import java.util.Map;

public class AppliedLoyalty {
    private List<String> cards;
    private Long clientId;
    /**
     * Primitive flag that reads false until setAuto is called; because the accessors are isAuto
     * and setAuto, JavaBeans naming sees the property as auto, not isAuto.
     */
    private boolean isAuto;

    private List<Position> items;
    /**
     * Neither map is checked against the other or against items here, so callers must keep their
     * keys in step.
     */
    private Map<String, LoyaltyV2> loyalties;
    private Map<String, ScoreCardLoyalty> scoreCardLoyaltyMap;

    public List<String> getCards() {
        return cards;
    }

    public Long getClientId() {
        return clientId;
    }

    public List<Position> getItems() {
        return items;
    }

    public Map<String, LoyaltyV2> getLoyalties() {
        return loyalties;
    }

    public Map<String, ScoreCardLoyalty> getScoreCardLoyaltyMap() {
        return scoreCardLoyaltyMap;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setCards(List<String> cards) {
        this.cards = cards;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setItems(List<Position> items) {
        this.items = items;
    }

    public void setLoyalties(Map<String, LoyaltyV2> loyalties) {
        this.loyalties = loyalties;
    }

    public void setScoreCardLoyaltyMap(Map<String, ScoreCardLoyalty> scoreCardLoyaltyMap) {
        this.scoreCardLoyaltyMap = scoreCardLoyaltyMap;
    }
}
