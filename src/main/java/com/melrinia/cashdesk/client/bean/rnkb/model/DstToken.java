/*
 * Token record returned inside CardNumberRncbResponse.Order: a numeric id, several descriptive
 * strings and the nested Card. Every field is set by the one constructor and can be replaced by
 * its setter. Nothing is validated or derived, so callers get back exactly what was stored.
 */
package com.melrinia.cashdesk.client.bean.rnkb.model;

public class DstToken {

    /**
     * Primitive int, so unlike the other fields this can never be null.
     */
    private int id;
    private String paymentMethod;
    private String role;
    private String status;
    private String regTime;
    private String displayName;
    /**
     * Held by reference: getCard returns the same Card instance, so changing it through its
     * setters also changes what this token reports.
     */
    private Card card;

    public DstToken(int id, String paymentMethod, String role, String status, String regTime, String displayName, Card card) {
        this.id = id;
        this.paymentMethod = paymentMethod;
        this.role = role;
        this.status = status;
        this.regTime = regTime;
        this.displayName = displayName;
        this.card = card;
    }

    public Card getCard() {
        return this.card;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getId() {
        return this.id;
    }

    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    public String getRegTime() {
        return this.regTime;
    }

    public String getRole() {
        return this.role;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
