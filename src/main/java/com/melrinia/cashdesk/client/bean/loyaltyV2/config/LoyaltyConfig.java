/*
 * Mutable settings for one loyalty program: discount kind and amount, filter and gift kinds, score
 * figures, usage flags and a list of LoyaltyNomenclatureRule entries. The class only stores values
 * and checks no ranges or combinations.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2.config;

import java.math.BigDecimal;
import java.util.List;

public class LoyaltyConfig {
    /**
     * Both usage flags are primitives that default to false, while the Long and BigDecimal
     * settings default to null.
     */
    private boolean cardOnceUsage;
    private Long delayActivation;
    private DiscountType discountType;
    /**
     * A bare number whose unit depends on discountType, and nothing here checks that the two
     * agree.
     */
    private BigDecimal discountValue;
    /**
     * Presumably decides how nomenclatureRules are applied, but this class neither reads nor
     * enforces either of them.
     */
    private LoyaltyFilterType filterType;
    private LoyaltyGiftType giftType;
    /**
     * Not range-checked, so any value, including null or a negative one, is accepted.
     */
    private BigDecimal maxDiscountPercent;
    private BigDecimal minValue;
    private boolean multipleUsage;
    /**
     * Stored as passed, and no copy is made, so changes to the caller's list show through
     * getNomenclatureRules.
     */
    private List<LoyaltyNomenclatureRule> nomenclatureRules;
    private BigDecimal oneScoreCost;
    private BigDecimal score;
    private BigDecimal scoreCompensation;

    public Long getDelayActivation() {
        return delayActivation;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public BigDecimal getDiscountValue() {
        return discountValue;
    }

    public LoyaltyFilterType getFilterType() {
        return filterType;
    }

    public LoyaltyGiftType getGiftType() {
        return giftType;
    }

    public BigDecimal getMaxDiscountPercent() {
        return maxDiscountPercent;
    }

    public BigDecimal getMinValue() {
        return minValue;
    }

    public List<LoyaltyNomenclatureRule> getNomenclatureRules() {
        return nomenclatureRules;
    }

    public BigDecimal getOneScoreCost() {
        return oneScoreCost;
    }

    public BigDecimal getScore() {
        return score;
    }

    public BigDecimal getScoreCompensation() {
        return scoreCompensation;
    }

    public boolean isCardOnceUsage() {
        return cardOnceUsage;
    }

    public boolean isMultipleUsage() {
        return multipleUsage;
    }

    public void setCardOnceUsage(boolean cardOnceUsage) {
        this.cardOnceUsage = cardOnceUsage;
    }

    public void setDelayActivation(Long delayActivation) {
        this.delayActivation = delayActivation;
    }

    public void setDiscountType(DiscountType discountType) {
        this.discountType = discountType;
    }

    public void setDiscountValue(BigDecimal discountValue) {
        this.discountValue = discountValue;
    }

    public void setFilterType(LoyaltyFilterType filterType) {
        this.filterType = filterType;
    }

    public void setGiftType(LoyaltyGiftType giftType) {
        this.giftType = giftType;
    }

    public void setMaxDiscountPercent(BigDecimal maxDiscountPercent) {
        this.maxDiscountPercent = maxDiscountPercent;
    }

    public void setMinValue(BigDecimal minValue) {
        this.minValue = minValue;
    }

    public void setMultipleUsage(boolean multipleUsage) {
        this.multipleUsage = multipleUsage;
    }

    public void setNomenclatureRules(List<LoyaltyNomenclatureRule> nomenclatureRules) {
        this.nomenclatureRules = nomenclatureRules;
    }

    public void setOneScoreCost(BigDecimal oneScoreCost) {
        this.oneScoreCost = oneScoreCost;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setScoreCompensation(BigDecimal scoreCompensation) {
        this.scoreCompensation = scoreCompensation;
    }
}
