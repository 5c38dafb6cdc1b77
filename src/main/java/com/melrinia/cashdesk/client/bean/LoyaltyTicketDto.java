/*
 * Carries a loyalty programme's name, type, decimal value, limit and score, plus four Long score
 * counters, a begin and end date and a list of per-nomenclature rules. It is a mutable bean:
 * values come in through the constructors or setters and come back through the getters unchanged.
 * No code links the fields to one another.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.util.List;

public class LoyaltyTicketDto {
    private String name;
    private LoyaltyTypeDto type;
    private BigDecimal value;
    private BigDecimal limit;
    private BigDecimal score;
    /**
     * These counters are Long while score is BigDecimal, and no code here derives any of them from
     * the others; for example, endScore is not computed from beginScore, incomeScore and
     * outcomeScore, and any of them may be null.
     */
    private Long beginScore;
    private Long incomeScore;
    private Long outcomeScore;
    private Long endScore;
    private Long beginDate;
    private Long endDate;

    /**
     * Neither constructor sets this field, so it stays null until setNomenclatureRules is called,
     * and code that loops over it must check for null first.
     */
    private List<LoyaltyNomenclatureRule> nomenclatureRules;

    public LoyaltyTicketDto() {
    }

    /**
     * Takes every field except nomenclatureRules, in declaration order; several parameters next to
     * each other share a type, so arguments in the wrong order still compile.
     */
    public LoyaltyTicketDto(String name, LoyaltyTypeDto type, BigDecimal value, BigDecimal limit, BigDecimal score, Long beginScore, Long incomeScore, Long outcomeScore, Long endScore, Long beginDate, Long endDate) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.limit = limit;
        this.score = score;
        this.beginScore = beginScore;
        this.incomeScore = incomeScore;
        this.outcomeScore = outcomeScore;
        this.endScore = endScore;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public Long getBeginScore() {
        return beginScore;
    }

    public Long getEndDate() {
        return endDate;
    }

    public Long getEndScore() {
        return endScore;
    }

    public Long getIncomeScore() {
        return incomeScore;
    }

    public BigDecimal getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up through this
     * object; setNomenclatureRules likewise keeps the reference it is given.
     */
    public List<LoyaltyNomenclatureRule> getNomenclatureRules() {
        return nomenclatureRules;
    }

    public Long getOutcomeScore() {
        return outcomeScore;
    }

    public BigDecimal getScore() {
        return score;
    }

    public LoyaltyTypeDto getType() {
        return type;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginScore(Long beginScore) {
        this.beginScore = beginScore;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setEndScore(Long endScore) {
        this.endScore = endScore;
    }

    public void setIncomeScore(Long incomeScore) {
        this.incomeScore = incomeScore;
    }

    public void setLimit(BigDecimal limit) {
        this.limit = limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNomenclatureRules(List<LoyaltyNomenclatureRule> nomenclatureRules) {
        this.nomenclatureRules = nomenclatureRules;
    }

    public void setOutcomeScore(Long outcomeScore) {
        this.outcomeScore = outcomeScore;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setType(LoyaltyTypeDto type) {
        this.type = type;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
