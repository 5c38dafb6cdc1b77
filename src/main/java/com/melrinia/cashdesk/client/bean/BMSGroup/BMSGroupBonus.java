/*
 * Mutable carrier for one account type and three nullable Integer amounts (earned, organizerFee,
 * spend), each read and written through plain getters and setters with no validation or defaults,
 * so every field stays null until set.
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

public class BMSGroupBonus {
    private Type accountType;

    private Integer earned;

    private Integer organizerFee;

    private Integer spend;


    public Type getAccountType() {
        return accountType;
    }

    public Integer getEarned() {
        return earned;
    }

    public Integer getOrganizerFee() {
        return organizerFee;
    }

    public Integer getSpend() {
        return spend;
    }

    public void setAccountType(Type accountType) {
        this.accountType = accountType;
    }

    public void setEarned(Integer earned) {
        this.earned = earned;
    }

    public void setOrganizerFee(Integer organizerFee) {
        this.organizerFee = organizerFee;
    }

    public void setSpend(Integer spend) {
        this.spend = spend;
    }

    /**
     * Declaration order fixes each constant's ordinal(), so inserting or reordering constants
     * changes those values.
     */
    public enum Type {

        GLOBAL,

        LOCAL,

        DISCOUNT

    }

}
