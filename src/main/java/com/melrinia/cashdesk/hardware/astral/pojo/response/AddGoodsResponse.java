package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to add goods command.
 */
public class AddGoodsResponse extends AbstractResponse {
    /**
     * Check number.
     */
    private Integer checkNum;

    /**
     * Check total sum.
     */
    private Integer checkSum;

    /**
     * Checks extra sum.
     */
    private Integer extraSum;

    /**
     * Amount of goods in current check.
     */
    private Integer goodsNum;

    /**
     * Total sum of goods in current check including tax.
     */
    private Integer goodsSum;

    /**
     * Shift number.
     */
    private Integer shiftNum;

    /**
     * Tax sum in current check.
     */
    private Integer taxSum;

    /**
     * Getter.
     *
     * @return checkNum
     */
    public Integer getCheckNum() {
        // This is a boxed Integer and can be null; unboxing it into an int throws
        // NullPointerException.
        return checkNum;
    }

    /**
     * Getter.
     *
     * @return checkSum
     */
    public Integer getCheckSum() {
        // This can be null; check it before doing arithmetic with it.
        return checkSum;
    }

    /**
     * Getter.
     *
     * @return extraSum
     */
    public Integer getExtraSum() {
        // This can be null, like the other Integer sums in this response.
        return extraSum;
    }

    /**
     * Getter.
     *
     * @return goodsNum
     */
    public Integer getGoodsNum() {
        // This can be null; unboxing it without a check throws NullPointerException.
        return goodsNum;
    }

    /**
     * Getter.
     *
     * @return goodsSum
     */
    public Integer getGoodsSum() {
        // This can be null; check it before any arithmetic.
        return goodsSum;
    }

    /**
     * Getter.
     *
     * @return shiftNum
     */
    public Integer getShiftNum() {
        // This can be null; compare it with equals, not ==, since it is boxed.
        return shiftNum;
    }

    /**
     * Getter.
     *
     * @return taxSum
     */
    public Integer getTaxSum() {
        // This can be null; unboxing it without a check throws NullPointerException.
        return taxSum;
    }
}
