/*
 * Generic holder for one fiscal document: the request body of type T, a free-form response map,
 * its identifiers, and fields for fiscal results. The status field takes DocumentStatus values and
 * the type field takes DocumentType values, but the bean enforces no order of transitions, and
 * every field may be null.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.math.BigDecimal;
import java.util.Map;

/**
 * T is the request payload type, so each caller picks the body type for its own documents while
 * sharing the same envelope fields.
 */
public class Document<T> {

    /**
     * BigDecimal keeps the exact amount and its scale; fiscalDrive and fiscalSign are strings here
     * while DocumentRegistrationResult stores them as Long, so copying between the two needs a
     * conversion.
     */
    private BigDecimal fiscalAmount;
    private Long fiscalDocument;
    private String fiscalDrive;
    private String fiscalSign;
    private Long fiscalTime;
    private Long id;
    /**
     * Carried as an opaque string; this bean neither generates it nor checks it.
     */
    private String idempotencyKey;
    private Long kkmId;
    private T request;
    /**
     * The response is an untyped map of names to values, so readers must cast each entry to the
     * type they expect.
     */
    private Map<String, Object> response;
    private DocumentStatus status;
    private DocumentType type;

    public BigDecimal getFiscalAmount() {
        return fiscalAmount;
    }

    public Long getFiscalDocument() {
        return fiscalDocument;
    }

    public String getFiscalDrive() {
        return fiscalDrive;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }

    public Long getFiscalTime() {
        return fiscalTime;
    }

    public Long getId() {
        return id;
    }

    public String getIdempotencyKey() {
        return idempotencyKey;
    }

    public Long getKkmId() {
        return kkmId;
    }

    public T getRequest() {
        return request;
    }

    public Map<String, Object> getResponse() {
        return response;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public DocumentType getType() {
        return type;
    }

    public void setFiscalAmount(BigDecimal fiscalAmount) {
        this.fiscalAmount = fiscalAmount;
    }

    public void setFiscalDocument(Long fiscalDocument) {
        this.fiscalDocument = fiscalDocument;
    }

    public void setFiscalDrive(String fiscalDrive) {
        this.fiscalDrive = fiscalDrive;
    }

    public void setFiscalSign(String fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    public void setFiscalTime(Long fiscalTime) {
        this.fiscalTime = fiscalTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdempotencyKey(String idempotencyKey) {
        this.idempotencyKey = idempotencyKey;
    }

    public void setKkmId(Long kkmId) {
        this.kkmId = kkmId;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public void setResponse(Map<String, Object> response) {
        this.response = response;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }

    public void setType(DocumentType type) {
        this.type = type;
    }
}
