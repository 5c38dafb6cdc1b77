/*
 * Carries BigDecimal amounts for one card's score account alongside the CardToLoyalty link that
 * identifies the card and loyalty. It holds no logic, and every field is a nullable reference
 * until set.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2;

import com.melrinia.cashdesk.client.bean.loyaltyV2.cardToLoyalty.CardToLoyalty;

import java.math.BigDecimal;

public class ScoreCardLoyalty {
    private BigDecimal availableScoresWriteOff;
    private BigDecimal awardedScores;
    /**
     * The linked CardToLoyalty keeps its own score as a String, while this class uses BigDecimal
     * amounts, so any conversion between the two is the caller's job.
     */
    private CardToLoyalty cardToLoyalty;
    /**
     * Stored independently of the other amounts, and nothing here keeps them consistent with each
     * other.
     */
    private BigDecimal scores;
    private BigDecimal smsConfirmationFromScores;

    public BigDecimal getAvailableScoresWriteOff() {
        return availableScoresWriteOff;
    }

    public BigDecimal getAwardedScores() {
        return awardedScores;
    }

    public CardToLoyalty getCardToLoyalty() {
        return cardToLoyalty;
    }

    public BigDecimal getScores() {
        return scores;
    }

    public BigDecimal getSmsConfirmationFromScores() {
        return smsConfirmationFromScores;
    }

    public void setAvailableScoresWriteOff(BigDecimal availableScoresWriteOff) {
        this.availableScoresWriteOff = availableScoresWriteOff;
    }

    public void setAwardedScores(BigDecimal awardedScores) {
        this.awardedScores = awardedScores;
    }

    public void setCardToLoyalty(CardToLoyalty cardToLoyalty) {
        this.cardToLoyalty = cardToLoyalty;
    }

    public void setScores(BigDecimal scores) {
        this.scores = scores;
    }

    public void setSmsConfirmationFromScores(BigDecimal smsConfirmationFromScores) {
        this.smsConfirmationFromScores = smsConfirmationFromScores;
    }
}
