/*
 * Holds one search filter for communal clients as an immutable value: the constructor sets all
 * eight fields at once and only getters follow, so a changed filter needs a new object.
 */
package com.melrinia.cashdesk.client.bean.communal;

/**
 * Фильтр поиска абонентов ЖКХ: по лицевому счёту или по ФИО и адресу. Пустые поля не участвуют в
 * поиске.
 */
public class GetClientsRequestBody {

    private String personalAccount;
    private String surname;
    private String name;
    private String patronymic;
    private String region;
    private String city;
    private String street;
    private String house;

    /**
     * Each argument is stored as passed, without trimming or checks, and any may be null; all
     * eight are Strings, so swapping two arguments still compiles and silently searches the wrong
     * field.
     */
    public GetClientsRequestBody(String personalAccount, String surname, String name, String patronymic,
                                 String region, String city, String street, String house) {
        this.personalAccount = personalAccount;
        this.surname = surname;
        this.name = name;
        this.patronymic = patronymic;
        this.region = region;
        this.city = city;
        this.street = street;
        this.house = house;
    }

    public String getPersonalAccount() {
        return personalAccount;
    }

    public String getSurname() {
        return surname;
    }

    public String getName() {
        return name;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }
}
