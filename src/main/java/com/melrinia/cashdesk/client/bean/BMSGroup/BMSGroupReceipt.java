/*
 * Holds one bill's number, date, fees, total sum, order length, a spendBonus flag and a
 * BMSGroupGoodList, so goods are read through getGoodList().getGood(), where either step may yield
 * null.
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

public class BMSGroupReceipt {

    private Integer acquiringFee;

    private String billDate;

    private String billNum;

    private BMSGroupGoodList goodList;

    private Integer orderLen;

    private Integer partnerFee;

    /**
     * Primitive, so it starts false and can never hold null, unlike the other fields.
     */
    private boolean spendBonus;

    private Integer totalSum;

    /**
     * Autoboxes the same flag that isSpendBonus() returns, so both getters always agree and this
     * one never returns null.
     */
    public Boolean getSpendBonus() {
        return spendBonus;
    }

    public void setSpendBonus(boolean spendBonus) {
        this.spendBonus = spendBonus;
    }

    /**
     * Unboxes its argument, so passing a null Boolean throws NullPointerException; a literal null
     * selects this overload because the primitive one cannot take it.
     */
    public void setSpendBonus(Boolean spendBonus) {
        this.spendBonus = spendBonus;
    }

    public Integer getAcquiringFee() {
        return acquiringFee;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNum() {
        return billNum;
    }

    public BMSGroupGoodList getGoodList() {
        return goodList;
    }

    public Integer getOrderLen() {
        return orderLen;
    }

    public Integer getPartnerFee() {
        return partnerFee;
    }


    public Integer getTotalSum() {
        return totalSum;
    }

    public boolean isSpendBonus() {
        return spendBonus;
    }

    public void setAcquiringFee(Integer acquiringFee) {
        this.acquiringFee = acquiringFee;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public void setGoodList(final BMSGroupGoodList goodList) {
        this.goodList = goodList;
    }

    public void setOrderLen(Integer orderLen) {
        this.orderLen = orderLen;
    }

    public void setPartnerFee(final Integer partnerFee) {
        this.partnerFee = partnerFee;
    }

    public void setTotalSum(Integer totalSum) {
        this.totalSum = totalSum;
    }
}
