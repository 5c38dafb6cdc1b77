package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Info about check total sum and amount of goods in it.
 */
public class Check {
    /**
     * Amount of goods.
     */
    private Integer qty;

    /**
     * Total sum.
     */
    private Integer sum;

    /**
     * Getter.
     *
     * @return qty
     */
    public Integer getQty() {
        // This can be null; check it before unboxing.
        return qty;
    }

    /**
     * Getter.
     *
     * @return sum
     */
    public Integer getSum() {
        // This can be null; check it before unboxing.
        return sum;
    }
}
