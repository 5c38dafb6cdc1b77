/*
 * Plain request bean carrying an order id and an organization id; both stay null until set, and
 * neither value is checked.
 */
package com.melrinia.cashdesk.client.bean;

public class GetOnlineOrderRequest {

    private String orderId;
    private String organizationId;

    public String getOrderId() {
        return orderId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}
