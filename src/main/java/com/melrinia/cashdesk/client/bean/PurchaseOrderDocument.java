/*
 * Holds the header of a purchase order document: number, date, amount, status, responsible person
 * and user, owning organization and trade object, plus sent and visible flags. A new instance
 * starts as a DRAFT that is visible and not sent. clone gives a copy whose field changes do not
 * touch the original.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class PurchaseOrderDocument implements Cloneable {

    private  BigDecimal amount;
    /**
     * Timestamps are boxed Long values and stay null until they are set.
     */
    private  Long changed;
    private  Long created;
    private  String description;

    private  Long documentDate;
    private  String documentNumber;

    private  Long id;
    /**
     * A primitive that defaults to false. It is read through isSent() and written through setSent.
     */
    private  boolean isSent;

    private  String organizationId;
    /**
     * Starts at DRAFT, so a freshly built document already has a status. setStatus accepts any
     * value, including null.
     */
    private  PurchaseOrderDocumentStatus status = PurchaseOrderDocumentStatus.DRAFT;
    private  String responsiblePerson;
    private  Long responsibleUserId;

    private  String tradeObjectId;
    /**
     * Defaults to true, so a new document is visible until setVisible(false) is called.
     */
    private  boolean visible =  true;

    @Override
    public PurchaseOrderDocument clone() {
        try {
            // Object.clone copies each field by reference. Every field here is a primitive, an
            // enum, or an immutable BigDecimal, Long or String, so the copy shares no mutable
            // state with the original.
            return (PurchaseOrderDocument) super.clone();
        } catch (CloneNotSupportedException e) {
            // super.clone declares the checked CloneNotSupportedException. This class implements
            // Cloneable, so that exception is not thrown here.
            throw new AssertionError();
        }
    }

    public BigDecimal getAmount() {
    return this.amount;
  }

  public Long getChanged() {
    return this.changed;
  }

  public Long getCreated() {
    return this.created;
  }

  public String getDescription() {
    return this.description;
  }

  public Long getDocumentDate() {
    return this.documentDate;
  }

  public String getDocumentNumber() {
    return this.documentNumber;
  }

  public Long getId() {
    return this.id;
  }

  public String getOrganizationId() {
    return this.organizationId;
  }

  public String getResponsiblePerson() {
    return this.responsiblePerson;
  }

  public Long getResponsibleUserId() {
    return this.responsibleUserId;
  }

  public PurchaseOrderDocumentStatus getStatus() {
    return this.status;
  }

  public String getTradeObjectId() {
    return this.tradeObjectId;
  }

  public boolean isSent() {
    return this.isSent;
  }

  public boolean isVisible() {
    return this.visible;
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

  public void setId(Long id) {
    this.id = id;
  }


  public void setOrganizationId(String organizationId) {
    this.organizationId =
      organizationId;
  }

  public void setResponsiblePerson(String responsiblePerson) {
    this.responsiblePerson =
      responsiblePerson;
  }

  public void setResponsibleUserId(Long responsibleUserId) {
    this.responsibleUserId =
      responsibleUserId;
  }


  public void setSent(boolean isSent) {
    this.isSent = isSent;
  }

  public void setStatus(PurchaseOrderDocumentStatus status) {
    this.status = status;
  }

  public void setTradeObjectId(String tradeObjectId) {
    this.tradeObjectId =
      tradeObjectId;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
