/*
 * Wraps a list of BMSGroupGood; its accessors name the bean property good, not cashBackGood.
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

import java.util.List;

public class BMSGroupCashBackGoodList {
    private List<BMSGroupGood> cashBackGood;

    public List<BMSGroupGood> getGood() {
        return cashBackGood;
    }

    public void setGood(List<BMSGroupGood> cashBackGood) {
        this.cashBackGood = cashBackGood;
    }
}
