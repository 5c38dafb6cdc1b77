package com.melrinia.cashdesk.mobile.views.fragments;

/**
 * Receives the customer contact details that CustomerContactFragment collects.
 */
public interface ContractorPresenter {
    void submitContractor(String email, String phone, String fio, String extraInfo, String inn, String passport);
}
