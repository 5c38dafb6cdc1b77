/*
 * Describes one good as a count, order number, position cost, product code, title and a list of
 * BMSGroupBonus entries, all nullable and filled only through the setters.
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

import java.util.List;

public class BMSGroupGood {

    private List<BMSGroupBonus> bonus;

    private Integer cnt;

    private Integer orderNum;

    private Integer positionCost;

    private String productCode;

    private String title;

    /**
     * Returns the stored list reference itself, so edits made through it change this object's
     * list.
     */
    public List<BMSGroupBonus> getBonus() {
        return bonus;
    }

    public Integer getCnt() {
        return cnt;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public Integer getPositionCost() {
        return positionCost;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps the caller's list reference as given, and a null list stays null.
     */
    public void setBonus(List<BMSGroupBonus> bonus) {
        this.bonus = bonus;
    }

    public void setCnt(final Integer cnt) {
        this.cnt = cnt;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setPositionCost(final Integer positionCost) {
        this.positionCost = positionCost;
    }

    public void setProductCode(final String productCode) {
        this.productCode = productCode;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

}
