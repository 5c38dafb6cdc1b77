/*
 * Wraps a payload of any type together with the id of the organization it belongs to; both fields
 * stay null until they are set.
 */
package com.melrinia.cashdesk.client.bean;

public class ReferenceRequest<T> {

    private String organizationId;

    private T item;

    public ReferenceRequest() {
    }

    public ReferenceRequest(String organizationId, T item) {
        this.organizationId = organizationId;
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}
