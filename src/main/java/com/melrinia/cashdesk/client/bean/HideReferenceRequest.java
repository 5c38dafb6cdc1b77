/*
 * Request bean naming one item by its id within an organization; both fields stay null until the
 * setters assign them.
 */
package com.melrinia.cashdesk.client.bean;

public class HideReferenceRequest {
    private String itemId;
    private String organizationId;

    public String getItemId() {
        return itemId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}
