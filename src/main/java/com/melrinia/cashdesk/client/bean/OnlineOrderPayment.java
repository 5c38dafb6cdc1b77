/*
 * Mutable record of a single payment made against an online order, tied to the order by
 * onlineOrderId and to other records by mainPaymentId and receiptId. Every field is set through a
 * setter after the no-argument constructor, and nothing here validates or computes values.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class OnlineOrderPayment {

    private Long id;
    private Long mainPaymentId; 
    private Long onlineOrderId;
    private CalculationMethodDto calculationMethod;
    private Long receiptId;
    
    private String comment;
    private BigDecimal total;
    /**
     * changed and created are raw Long values; this class neither fills nor converts them.
     */
    private Long changed;
    private Long created;  
    
    /**
     * Marked transient, so Java serialization and any serializer that honors the modifier leave it
     * out. It defaults to false and reads false again after such a round trip unless set.
     */
    private transient boolean local;

    public OnlineOrderPayment() { }
    
    public Long getId() {
        return id;
    }

    public CalculationMethodDto getCalculationMethod() {
        return calculationMethod;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public String getComment() {
        return comment;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;     
    }

    public void setCalculationMethod(CalculationMethodDto calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public Long getOnlineOrderId() {
        return this.onlineOrderId;
    }

    public Long getMainPaymentId() {
        return mainPaymentId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMainPaymentId(Long mainPaymentId) {
        this.mainPaymentId = mainPaymentId;
    }

    public void setOnlineOrderId(Long onlineOrderId) {
        this.onlineOrderId = onlineOrderId;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
