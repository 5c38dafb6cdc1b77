/*
 * Result of closing a receipt: document number and change amount, plus optional shift, receipt and
 * fiscal data. Each constructor fills a different subset of fields and leaves the rest null, and
 * setters can fill them later. All numeric fields are boxed, so a getter can return null, and
 * unboxing that into a primitive throws NullPointerException.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.math.BigDecimal;
import java.util.Calendar;

public class ClosedReceiptInfo {

    /**
     * Документный номер чека
     */
    private Long docNumber;

    /**
     * Размер сдачи
     */
    private BigDecimal back;

    /**
     * Номер смены
     */
    private Long shiftNumber;
    /**
     * Номер чека за смену
     */
    private Long receiptNumber;
    /**
     * Номер фискального документа
     */
    private Long fiscalDocumentNumber;
    /**
     * Номер фискального накопителя
     */
    private Long fiscalDriveNumber;
    /**
     * Фискальный признак документа
     */
    private Long fiscalSign;
    /**
     * Время формирования фискального документа (в ФН)
     */
    private Calendar fiscalDocumentTime;

    /**
     * Fills every field except receiptNumber, which stays null; call setReceiptNumber if the
     * per-shift number is also known.
     */
    public ClosedReceiptInfo(Long docNumber, BigDecimal back, Long shiftNumber, Long fiscalDocumentNumber, Long fiscalDriveNumber, Long fiscalSign, Calendar fiscalDocumentTime) {
        this.docNumber = docNumber;
        this.back = back;
        this.shiftNumber = shiftNumber;
        this.fiscalDocumentNumber = fiscalDocumentNumber;
        this.fiscalDriveNumber = fiscalDriveNumber;
        this.fiscalSign = fiscalSign;
        this.fiscalDocumentTime = fiscalDocumentTime;
    }

    /**
     * Sets the shift and per-shift receipt number but leaves all fiscal fields (document number,
     * drive number, sign, time) null.
     */
    public ClosedReceiptInfo(Long docNumber, BigDecimal back, Long shiftNumber, Long receiptNumber) {
        this.docNumber = docNumber;
        this.back = back;
        this.shiftNumber = shiftNumber;
        this.receiptNumber = receiptNumber;
    }

    /**
     * Only document number and change are set; shift, receipt and fiscal fields stay null.
     */
    public ClosedReceiptInfo(Long docNumber, BigDecimal back) {
        this.docNumber = docNumber;
        this.back = back;
    }

    /**
     * Every field starts null and is filled through the setters.
     */
    public ClosedReceiptInfo() {
    }

    /**
     * BigDecimal keeps the exact money scale, so compare amounts with compareTo, since equals
     * treats 1.0 and 1.00 as different.
     */
    public BigDecimal getBack() {
        return back;
    }

    public Long getDocNumber() {
        return docNumber;
    }

    public Long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    /**
     * Returns the stored Calendar itself, which is mutable, so changes made by the caller also
     * change this object.
     */
    public Calendar getFiscalDocumentTime() {
        return fiscalDocumentTime;
    }

    public Long getFiscalDriveNumber() {
        return fiscalDriveNumber;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }

    public Long getReceiptNumber() {
        return receiptNumber;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public void setBack(BigDecimal back) {
        this.back = back;
    }

    public void setDocNumber(Long docNumber) {
        this.docNumber = docNumber;
    }

    public void setFiscalDocumentNumber(Long fiscalDocumentNumber) {
        this.fiscalDocumentNumber = fiscalDocumentNumber;
    }

    public void setFiscalDocumentTime(Calendar fiscalDocumentTime) {
        this.fiscalDocumentTime = fiscalDocumentTime;
    }

    public void setFiscalDriveNumber(Long fiscalDriveNumber) {
        this.fiscalDriveNumber = fiscalDriveNumber;
    }

    public void setFiscalSign(Long fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    public void setReceiptNumber(Long receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setShiftNumber(Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }
}
