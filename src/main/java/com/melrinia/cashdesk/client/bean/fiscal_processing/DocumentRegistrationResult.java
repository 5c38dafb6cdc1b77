/*
 * Holds the outcome of registering a document: fiscal values, receipt and shift numbers, the
 * document id, the kkmId and a raw response object. The three-argument constructor fills only the
 * id, the kkmId and the response. The no-argument constructor leaves every field null and the
 * success flag false, and all other values arrive through setters.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.math.BigDecimal;

public class DocumentRegistrationResult {
    private BigDecimal fiscalAmount;
    private Long fiscalDocument;
    private Long fiscalDrive;
    private Long fiscalSign;
    private Long fiscalTime;
    private Long receiptNumber;
    private Long shiftNumber;
    private Long documentId;
    private Long kkmId;
    /**
     * Typed as Object so any shape of response fits, which means readers must check its runtime
     * type before casting.
     */
    private Object response;
    /**
     * transient keeps this flag out of Java serialization and out of any serializer that honours
     * that modifier, so a deserialized copy reads false until setSuccess is called again.
     */
    private transient boolean isSuccess;

    /**
     * Only the three identifying fields are set; the fiscal values and the receipt and shift
     * numbers stay null until their setters run.
     */
    public DocumentRegistrationResult(Long documentId, Long kkmId, Object response) {
        this.documentId = documentId;
        this.kkmId = kkmId;
        this.response = response;
    }

    public DocumentRegistrationResult() {

    }

    public Long getDocumentId() {
        return documentId;
    }

    public BigDecimal getFiscalAmount() {
        return fiscalAmount;
    }

    public Long getFiscalDocument() {
        return fiscalDocument;
    }

    public Long getFiscalDrive() {
        return fiscalDrive;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }

    public Long getFiscalTime() {
        return fiscalTime;
    }

    public Long getKkmId() {
        return kkmId;
    }

    public Long getReceiptNumber() {
        return receiptNumber;
    }

    public Object getResponse() {
        return response;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    public void setFiscalAmount(BigDecimal fiscalAmount) {
        this.fiscalAmount = fiscalAmount;
    }

    public void setFiscalDocument(Long fiscalDocument) {
        this.fiscalDocument = fiscalDocument;
    }

    public void setFiscalDrive(Long fiscalDrive) {
        this.fiscalDrive = fiscalDrive;
    }

    public void setFiscalSign(Long fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    public void setFiscalTime(Long fiscalTime) {
        this.fiscalTime = fiscalTime;
    }

    public void setKkmId(Long kkmId) {
        this.kkmId = kkmId;
    }

    public void setReceiptNumber(Long receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public void setShiftNumber(Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
