/*
 * Response giving a count and a begin/end range, with both bounds held as nullable Long values.
 */
package com.melrinia.cashdesk.client.bean;

public class CountNomenclatureResponse {
    /**
     * Primitive int, so it reads 0 rather than null until setRefSize is called, unlike the two
     * range bounds.
     */
    private int refSize;
    private Long beginDateRange;
    private Long endDateRange;

    public Long getBeginDateRange() {
        return beginDateRange;
    }

    public Long getEndDateRange() {
        return endDateRange;
    }

    public int getRefSize() {
        return refSize;
    }

    public void setBeginDateRange(Long beginDateRange) {
        this.beginDateRange = beginDateRange;
    }

    public void setEndDateRange(Long endDateRange) {
        this.endDateRange = endDateRange;
    }

    public void setRefSize(int refSize) {
        this.refSize = refSize;
    }
}
