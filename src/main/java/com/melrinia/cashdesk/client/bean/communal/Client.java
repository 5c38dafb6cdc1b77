/*
 * Holds a client's address, name, numeric id and personal account, and exposes them through a
 * single string identifier.
 */
package com.melrinia.cashdesk.client.bean.communal;

public class Client {
    private String address;
    private Long id;
    private String name;
    private String personalAccount;

    /**
     * Returns the numeric id as text and falls back to the personal account when id is null. If
     * both are null, it returns null.
     */
    public String getId() {
        return id == null ? personalAccount : String.valueOf(id);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPersonalAccount() {
        return personalAccount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalAccount(String personalAccount) {
        this.personalAccount = personalAccount;
    }
}
