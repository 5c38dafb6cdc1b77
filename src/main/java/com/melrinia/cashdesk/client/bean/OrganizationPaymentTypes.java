/*
 * Pairs an organization id with the list of extra payment types to set for it; the two-argument
 * constructor is the only one.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * Дополнительные типы оплат организации.
 */
public class OrganizationPaymentTypes {
    // Идентификатор организации, для которой требуется установка дополнительных типов оплат.
    private String organizationId;
    // Список типов оплат.
    private List<CustomPaymentType> paymentTypeList;

    /**
     * The list reference is stored as passed, not copied, so later changes the caller makes
     * through that list show up here and in getPaymentTypeList.
     */
    public OrganizationPaymentTypes(String organizationId, List<CustomPaymentType> paymentTypeList) {
        this.organizationId = organizationId;
        this.paymentTypeList = paymentTypeList;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public List<CustomPaymentType> getPaymentTypeList() {
        return paymentTypeList;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPaymentTypeList(List<CustomPaymentType> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }
}
