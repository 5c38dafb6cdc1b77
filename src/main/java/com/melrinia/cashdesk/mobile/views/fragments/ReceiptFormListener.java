package com.melrinia.cashdesk.mobile.views.fragments;

/**
 * Receives the customer contact details that CustomerContactFragment and ContractorSearchFragment
 * collect; all nulls clear them.
 */
public interface ReceiptFormListener {
    /**
     * Arguments are positional and must come in this order: email, phone, fio, extraInfo, inn,
     * passport.
     */
    void applyCustomerData(String email, String phone, String fio, String extraInfo, String inn, String passport);
}
