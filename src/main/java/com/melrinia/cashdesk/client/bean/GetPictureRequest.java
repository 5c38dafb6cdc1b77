/*
 * Request bean identifying one picture by its id within an organization; both strings remain null
 * until their setters are called.
 */
package com.melrinia.cashdesk.client.bean;

public class GetPictureRequest {

    private String organizationId;
    private String pictureId;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }
}
