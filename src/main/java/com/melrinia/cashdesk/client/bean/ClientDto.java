/*
 * Data holder for a customer: an id, the name, contacts and address, and the organization's INN
 * and name. Each field has a getter and setter, and none of them checks its value.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Клиент (покупатель) онлайн-заказа или программы лояльности.
 */
public class ClientDto {

    /**
     * A Long, not a long, so an absent id is null rather than 0.
     */
    private Long id;
    /**
     * fio keeps the full name as one string, unlike UserInfoDto, which builds it from three parts.
     */
    private String fio;
    private String phone;
    private String email;
    private String address;
    private String organizationInn;
    private String organizationName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFio() {
        return fio;
    }

    public void setFio(String fio) {
        this.fio = fio;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrganizationInn() {
        return organizationInn;
    }

    public void setOrganizationInn(String organizationInn) {
        this.organizationInn = organizationInn;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
