/*
 * Maps each of the four operations (create, status, revocation, refund) to a fixed scope string
 * that getScope returns unchanged.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

public enum RequestScope {
    CREATE("https://api.sberbank.ru/order.create"),
    GET_STATUS("https://api.sberbank.ru/order.status"),
    REVOCATION("https://api.sberbank.ru/order.revoke"),
    REFUND("https://api.sberbank.ru/order.cancel");

    private final String scope;

    RequestScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }
}
