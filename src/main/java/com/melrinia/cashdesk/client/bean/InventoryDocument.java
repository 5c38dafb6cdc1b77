/*
 * Mutable bean describing an inventory document: ids, the changed, created and document date
 * values as Long, a number, organization and trade object, a responsible person, an amount and a
 * description. A new instance starts as a visible DRAFT document, and every other field starts
 * null or false.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class InventoryDocument {
    private Long id;
    private Long changed;
    private Long created;

    /**
     * Defaults to DRAFT, so a newly built document has a status even if no setter runs; setStatus
     * accepts null and would replace it.
     */
    private InventoryDocumentStatus status = InventoryDocumentStatus.DRAFT;
    private Long documentDate;
    private String documentNumber;
    private String organizationId;
    private String responsiblePerson;
    private Long responsibleUserId;
    private String description;
    private String tradeObjectId;
    /**
     * BigDecimal keeps the exact decimal scale of the amount.
     */
    private BigDecimal amount;
    private Long externalId;
    /**
     * Starts true, so a document stays visible unless setVisible(false) is called.
     */
    private boolean visible = true;

    /**
     * Marked transient, so Java serialization skips it and a deserialized object reads false; JSON
     * libraries that honour the transient modifier leave it out as well.
     */
    private transient boolean isSent;

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public Long getDocumentDate() {
        return documentDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public Long getExternalId() {
        return externalId;
    }

    public Long getId() {
        return id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public Long getResponsibleUserId() {
        return responsibleUserId;
    }

    public InventoryDocumentStatus getStatus() {
        return status;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    /**
     * This getter and setSent expose the field as the bean property sent, although the field
     * itself is named isSent.
     */
    public boolean isSent() {
        return isSent;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentDate(Long documentDate) {
        this.documentDate = documentDate;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setExternalId(Long externalId) {
        this.externalId = externalId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public void setResponsibleUserId(Long responsibleUserId) {
        this.responsibleUserId = responsibleUserId;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public void setStatus(InventoryDocumentStatus status) {
        this.status = status;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
