/*
 * Holds the fiscal registration data of one receipt: document, drive and shift numbers, fiscal
 * sign and time, the kkm device's id, model and number, and the receipt's id and number. It is a
 * plain mutable bean with no logic, and every field is a wrapper or String, so an unset value
 * reads as null rather than 0.
 */
package com.melrinia.cashdesk.client.bean;

public class ReceiptFiscalInfo {

    private Long fiscalDocumentNumber;
    private Long fiscalDriveNumber;
    /**
     * Kept as a raw Long; nothing here applies a unit or time zone to it.
     */
    private Long fiscalReceiptTime;
    private Long fiscalSign;
    /**
     * kkmId is a Long while kkmNumber is a String; they are separate fields and nothing here keeps
     * them consistent.
     */
    private Long kkmId;
    private String kkmModel;
    private String kkmNumber;
    /**
     * receiptId and receiptNumber are likewise kept apart, a Long and a String, with nothing here
     * linking them.
     */
    private Long receiptId;
    private String receiptNumber;
    private Long shiftNumber;

    public Long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public Long getFiscalDriveNumber() {
        return fiscalDriveNumber;
    }

    public Long getFiscalReceiptTime() {
        return fiscalReceiptTime;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }

    public Long getKkmId() {
        return kkmId;
    }

    public String getKkmModel() {
        return kkmModel;
    }

    public String getKkmNumber() {
        return kkmNumber;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public void setFiscalDocumentNumber(Long fiscalDocumentNumber) {
        this.fiscalDocumentNumber = fiscalDocumentNumber;
    }

    public void setFiscalDriveNumber(Long fiscalDriveNumber) {
        this.fiscalDriveNumber = fiscalDriveNumber;
    }

    public void setFiscalReceiptTime(Long fiscalReceiptTime) {
        this.fiscalReceiptTime = fiscalReceiptTime;
    }

    public void setFiscalSign(Long fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    public void setKkmId(Long kkmId) {
        this.kkmId = kkmId;
    }

    public void setKkmModel(String kkmModel) {
        this.kkmModel = kkmModel;
    }

    public void setKkmNumber(String kkmNumber) {
        this.kkmNumber = kkmNumber;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setShiftNumber(Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

}
