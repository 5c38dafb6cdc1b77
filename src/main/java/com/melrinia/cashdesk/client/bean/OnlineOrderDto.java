/*
 * Holds the header of one online order: the placing client, organization and trade object,
 * delivery details, payment flag, discount, total, comment, current status and tax system, plus
 * timestamps. Besides plain getters and setters it offers a toString and one chaining setter for
 * the lock end time. needToUpdate is the one primitive field; every other value is an object and
 * stays null until set.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class OnlineOrderDto {

    @Override
    public String toString() {
        // Prints most fields but leaves out created, endLockTime and needToUpdate. String fields
        // are wrapped in single quotes, and null values print as the word null through string
        // concatenation. For example, an order with only id 5 set prints id=5 and
        // organizationId='null'.
        return "OnlineOrderDto{" +
                "id=" + id +
                ", organizationId='" + organizationId + '\'' +
                ", tradeObjectId='" + tradeObjectId + '\'' +
                ", externalId='" + externalId + '\'' +
                ", deliveryType=" + deliveryType +
                ", deliveryAmount=" + deliveryAmount +
                ", deliveryTime=" + deliveryTime +
                ", paid=" + paid +
                ", orderTime=" + orderTime +
                ", clientId=" + clientId +
                ", address='" + address + '\'' +
                ", responsiblePersonLogin='" + responsiblePersonLogin + '\'' +
                ", discount=" + discount +
                ", discountType=" + discountType +
                ", location='" + location + '\'' +
                ", totalAmount=" + totalAmount +
                ", comment='" + comment + '\'' +
                ", currentStatusType=" + currentStatusType +
                ", currentStatusTime=" + currentStatusTime +
                ", taxSystem=" + taxSystem +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public Long getClientId() {
        return clientId;
    }

    public String getComment() {
        return comment;
    }

    public Long getCreated() {
        return created;
    }

    public Long getCurrentStatusTime() {
        return currentStatusTime;
    }

    public OnlineOrderStatusTypeDto getCurrentStatusType() {
        return currentStatusType;
    }

    public BigDecimal getDeliveryAmount() {
        return deliveryAmount;
    }

    public Long getDeliveryTime() {
        return deliveryTime;
    }

    public DeliveryTypeDto getDeliveryType() {
        return deliveryType;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    /**
     * Kept as a boxed Integer next to discount; nothing in this class interprets its values.
     */
    public Integer getDiscountType() {
        return discountType;
    }

    public Long getEndLockTime() {
        return endLockTime;
    }

    public String getExternalId() {
        return externalId;
    }

    public Long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public Long getOrderTime() {
        return orderTime;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Boolean getPaid() {
        return paid;
    }

    public String getResponsiblePersonLogin() {
        return responsiblePersonLogin;
    }

    public TaxSystemCodeDto getTaxSystem() {
        return taxSystem;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    /**
     * Primitive, so it is false on a new instance and never null; toString does not show it.
     */
    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setCurrentStatusTime(Long currentStatusTime) {
        this.currentStatusTime = currentStatusTime;
    }

    public void setCurrentStatusType(OnlineOrderStatusTypeDto currentStatusType) {
        this.currentStatusType = currentStatusType;
    }

    public void setDeliveryAmount(BigDecimal deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setDeliveryTime(Long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryType(DeliveryTypeDto deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    /**
     * Unlike the other setters, this one returns this, so it can be used inline, for example by
     * passing dto.setEndLockTime(t) straight to a method that takes the order.
     */
    public OnlineOrderDto setEndLockTime(Long endLockTime) {
        this.endLockTime = endLockTime;
        return this;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNeedToUpdate(boolean needToUpdate) {
        this.needToUpdate = needToUpdate;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * paid is a boxed Boolean with no default, so it can be true, false or null.
     */
    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public void setResponsiblePersonLogin(String responsiblePersonLogin) {
        this.responsiblePersonLogin = responsiblePersonLogin;
    }

    public void setTaxSystem(TaxSystemCodeDto taxSystem) {
        this.taxSystem = taxSystem;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTradeObjectId(String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    /**
     * The order's own id is numeric, whereas the organization and trade object ids are kept as
     * strings and are quoted in toString.
     */
    private Long id;
    private String organizationId;
    private String tradeObjectId;
    private String externalId;

    private DeliveryTypeDto deliveryType;
    private BigDecimal deliveryAmount; // Сумма доставки
    private Long deliveryTime;
    private Boolean paid; // Заказ оплачен
    private Long orderTime; // Время заказа на сайте
    private Long clientId;
    private String address;
    private String responsiblePersonLogin;
    private BigDecimal discount; // Скидка заказа
    private Integer discountType;
    private String location;
    private BigDecimal totalAmount;
    private String comment;
    /**
     * Null until setEndLockTime is called, and not included in toString.
     */
    private Long endLockTime;
    private boolean needToUpdate;


    /**
     * Status type and status time are set through separate setters, and nothing keeps them in
     * step.
     */
    private OnlineOrderStatusTypeDto currentStatusType;
    private Long currentStatusTime;
    /**
     * Printed last by toString.
     */
    private TaxSystemCodeDto taxSystem;
    private Long created;
}
