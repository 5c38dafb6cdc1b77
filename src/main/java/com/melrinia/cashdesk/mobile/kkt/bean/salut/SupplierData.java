/*
 * Fluent bean naming a supplier and its phone list; setters return this for chaining and keep the
 * given array by reference without copying.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class SupplierData {

    private String[] phonesListProvider;

    private String supplierName;

    public SupplierData setPhonesListProvider(final String[] phonesListProvider) {
        this.phonesListProvider = phonesListProvider;
        return this;
    }

    public SupplierData setSupplierName(final String supplierName) {
        this.supplierName = supplierName;
        return this;
    }
}
