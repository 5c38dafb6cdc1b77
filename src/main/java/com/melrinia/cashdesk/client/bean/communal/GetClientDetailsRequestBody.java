/*
 * Carries the personal account used to ask for client details. Its setter returns this, so the
 * body can be built in one expression.
 */
package com.melrinia.cashdesk.client.bean.communal;

public class GetClientDetailsRequestBody {
    private String personalAccount;

    public String getPersonalAccount() {
        return personalAccount;
    }

    public GetClientDetailsRequestBody setPersonalAccount(String personalAccount) {
        this.personalAccount = personalAccount;
        return this;
    }
}
