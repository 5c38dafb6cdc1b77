package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * Groups address, location, registration number and a Mode; with no constructor, all fields start
 * null until their setters run.
 */
public class Kkt {
    private String address;
    private String location;
    private Mode mode;
    private String regNum;

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public Mode getMode() {
        return mode;
    }

    public String getRegNum() {
        return regNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stores the Mode by reference, so flags set on it later are seen through getMode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setRegNum(String regNum) {
        this.regNum = regNum;
    }
}
