/*
 * Holds the full record of one utility client: location down to the apartment, grid details such
 * as substation, feeder and transformer, living space, room count, phone and a list of billed
 * services. Like Client, it exposes one string identifier that prefers the numeric id and falls
 * back to the personal account.
 */
package com.melrinia.cashdesk.client.bean.communal;

import java.math.BigDecimal;
import java.util.List;

public class ClientDetails {
    private String address;
    private String apartment;
    private String building;
    private String feeder;
    private String house;
    private Long id;
    /**
     * Living space and room count use BigDecimal, so fractional values such as 2.5 are kept
     * exactly.
     */
    private BigDecimal livingSpace;
    private String name;
    private BigDecimal numberOfRooms;
    private String personalAccount;
    /**
     * The phone number is kept as text, so leading zeros and symbols such as + survive.
     */
    private String phoneNumber;
    /**
     * The services list is stored by reference, so a caller that changes it also changes this
     * object's view.
     */
    private List<ClientService> services;
    private String substation;
    private String town;
    private String transformer;

    /**
     * Returns String.valueOf(id), so 42 becomes "42". If id is null, it returns the personal
     * account unchanged, which may itself be null.
     */
    public String getId() {
        return id == null ? personalAccount : String.valueOf(id);
    }

    public String getAddress() {
        return address;
    }

    public String getApartment() {
        return apartment;
    }

    public String getBuilding() {
        return building;
    }

    public String getFeeder() {
        return feeder;
    }

    public String getHouse() {
        return house;
    }

    public BigDecimal getLivingSpace() {
        return livingSpace;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getNumberOfRooms() {
        return numberOfRooms;
    }

    public String getPersonalAccount() {
        return personalAccount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<ClientService> getServices() {
        return services;
    }

    public String getSubstation() {
        return substation;
    }

    public String getTown() {
        return town;
    }

    public String getTransformer() {
        return transformer;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setFeeder(String feeder) {
        this.feeder = feeder;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    /**
     * Once id is set to a non-null value, getId stops returning the personal account.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setLivingSpace(BigDecimal livingSpace) {
        this.livingSpace = livingSpace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfRooms(BigDecimal numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public void setPersonalAccount(String personalAccount) {
        this.personalAccount = personalAccount;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setServices(List<ClientService> services) {
        this.services = services;
    }

    public void setSubstation(String substation) {
        this.substation = substation;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTransformer(String transformer) {
        this.transformer = transformer;
    }
}
