package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Information about shift state.
 */
public class ShiftInfo {
    /**
     * Bring info.
     */
    private Check bring;

    /**
     * Cash in cash machine.
     */
    private Integer cash;

    /**
     * First type check info.
     */
    private Check check0;

    /**
     * Second type check info.
     */
    private Check check1;

    /**
     * Third type check info.
     */
    private Check check2;

    /**
     * Fourth type check info.
     */
    private Check check3;

    /**
     * Fifth type check info.
     */
    private Check check4;

    /**
     * Sixth type check info.
     */
    private Check check5;

    /**
     * True, if last shift has been opened more than 24 hours ago.
     * False, otherwise
     */
    private Boolean is24Expired;

    /**
     * True, if current shift is open.
     * False, otherwise.
     */
    private Boolean isOpen;

    /**
     * Last shift open date.
     * Nullable parameter.
     */
    private Date lastOpen;

    /**
     * Current shift number.
     */
    private Integer num;

    /**
     * Withdraw info.
     */
    private Check withdraw;

    /**
     * Getter.
     *
     * @return bring
     */
    public Check getBring() {
        // This nested Check can be null; check it before calling getQty or getSum.
        return bring;
    }

    /**
     * Getter.
     *
     * @return cash
     */
    public Integer getCash() {
        // This can be null; check it before unboxing.
        return cash;
    }

    /**
     * Getter.
     *
     * @return check0
     */
    public Check getCheck0() {
        // Each of check0 to check5 can be null on its own, so test each before reading it.
        return check0;
    }

    /**
     * Getter.
     *
     * @return check1
     */
    public Check getCheck1() {
        // This can be null.
        return check1;
    }

    /**
     * Getter.
     *
     * @return check2
     */
    public Check getCheck2() {
        // This can be null.
        return check2;
    }

    /**
     * Getter.
     *
     * @return check3
     */
    public Check getCheck3() {
        // This can be null.
        return check3;
    }

    /**
     * Getter.
     *
     * @return check4
     */
    public Check getCheck4() {
        // This can be null.
        return check4;
    }

    /**
     * Getter.
     *
     * @return check5
     */
    public Check getCheck5() {
        // This can be null.
        return check5;
    }

    /**
     * Getter.
     *
     * @return is24Expired
     */
    public Boolean getIs24Expired() {
        // This Boolean can be null; unboxing it in a condition then throws NullPointerException.
        return is24Expired;
    }

    /**
     * Getter.
     *
     * @return lastOpen
     */
    public Date getLastOpen() {
        // The field is documented as nullable, and the stored mutable Date is returned.
        return lastOpen;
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
        // This Boolean can be null; compare it with Boolean.TRUE.equals rather than unboxing.
        return isOpen;
    }

    /**
     * Getter.
     *
     * @return withdraw
     */
    public Check getWithdraw() {
        // This nested Check can be null; check it before reading its fields.
        return withdraw;
    }
}
