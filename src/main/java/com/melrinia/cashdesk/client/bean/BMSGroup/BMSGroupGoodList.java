/*
 * Wraps the list of BMSGroupGood that BMSGroupReceipt reaches through getGoodList().
 */
package com.melrinia.cashdesk.client.bean.BMSGroup;

import java.util.List;

public class BMSGroupGoodList {
    private List<BMSGroupGood> good;

    public List<BMSGroupGood> getGood() {
        return good;
    }

    public void setGood(List<BMSGroupGood> good) {
        this.good = good;
    }
}
