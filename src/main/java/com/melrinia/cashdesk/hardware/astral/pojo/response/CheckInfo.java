package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Info about current cash machine check state.
 */
public class CheckInfo {
    /**
     * Amount of goods in check.
     */
    private Integer goodsQty;

    /**
     * Nullable parameter
     * Info about open checking session.
     */
    private Boolean isOpen;

    /**
     * Check number in current session.
     */
    private Integer num;

    /**
     * Check sum.
     */
    private Integer sum;

    /**
     * Getter.
     *
     * @return goodsQty
     */
    public Integer getGoodsQty() {
        // This can be null; check it before unboxing.
        return goodsQty;
    }

    /**
     * Getter.
     *
     * @return num
     */
    public Integer getNum() {
        // This can be null; compare it with equals rather than ==.
        return num;
    }

    /**
     * Getter.
     *
     * @return isOpen
     */
    public Boolean getOpen() {
        // The field is a nullable Boolean, so testing it directly in an if throws
        // NullPointerException when it is null.
        return isOpen;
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
