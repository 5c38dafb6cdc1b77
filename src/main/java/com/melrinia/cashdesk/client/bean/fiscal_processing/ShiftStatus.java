/*
 * Holds a shift number and a receipt number, and optionally a raw string, in a mutable object.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class ShiftStatus {
    private Long shiftNumber;
    private Long receiptNumber;
    private String raw;

    /**
     * Takes raw first, unlike the two-argument form, so the two Long arguments are in different
     * positions in the two constructors.
     */
    public ShiftStatus(String raw, Long shiftNumber, Long receiptNumber) {
        this.raw = raw;
        this.shiftNumber = shiftNumber;
        this.receiptNumber = receiptNumber;
    }

    /**
     * Leaves raw null, so getRaw returns null for objects built this way until setRaw is called.
     */
    public ShiftStatus(Long shiftNumber, Long receiptNumber) {
        this.shiftNumber = shiftNumber;
        this.receiptNumber = receiptNumber;
    }

    public String getRaw() {
        return raw;
    }

    public Long getReceiptNumber() {
        return receiptNumber;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public void setReceiptNumber(Long receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setShiftNumber(Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }
}
