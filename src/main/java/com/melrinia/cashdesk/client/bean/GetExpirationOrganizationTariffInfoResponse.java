/*
 * Mutable holder for a response that pairs an organization id and a support phone with a list of
 * tariff info entries. The fields are package-private, so code in the same package may assign them
 * directly as well as through the setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class GetExpirationOrganizationTariffInfoResponse {

    List<ExpirationOrganizationTariffInfo> infos;
    String organizationId;
    String supportPhone;

    public List<ExpirationOrganizationTariffInfo> getInfos() {
        return infos;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public void setInfos(List<ExpirationOrganizationTariffInfo> infos) {
        this.infos = infos;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }
}
