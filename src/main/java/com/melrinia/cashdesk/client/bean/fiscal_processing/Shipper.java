/*
 * Mutable bean with the supplier's name, INN and list of phone numbers, stored and returned
 * without checks.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.util.List;

/**
 * Поставщик (агентские данные) в чеке фискального процессинга.
 */
public class Shipper {

    private String name;
    private String inn;
    private List<String> phones;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public List<String> getPhones() {
        return phones;
    }

    /**
     * Stores the list reference it is given, so later changes to that list show through getPhones;
     * null means no phones were set.
     */
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }
}
