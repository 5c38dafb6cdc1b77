/*
 * Carries one device's token, OS name and version, brand, model, tablet flag and identifier, built
 * either empty and then filled by setters or all at once by the seven-argument constructor.
 */
package com.melrinia.cashdesk.client.bean;

public class UserDeviceInfoDto {

    private String deviceToken;
    private String osName;
    private String osVersion;
    private String brand;
    private String model;
    /**
     * Boxed, so null is a third state beside true and false.
     */
    private Boolean tablet;
    private String deviceIdentifier;

    /**
     * Leaves every field null, including tablet.
     */
    public UserDeviceInfoDto() {
    }

    /**
     * Five String parameters come before tablet and all seven are assigned by position, so swapped
     * String arguments still compile and land in the wrong fields.
     */
    public UserDeviceInfoDto(String deviceToken, String osName, String osVersion, String brand, String model, Boolean tablet, String deviceIdentifier) {
        this.deviceToken = deviceToken;
        this.osName = osName;
        this.osVersion = osVersion;
        this.brand = brand;
        this.model = model;
        this.tablet = tablet;
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getModel() {
        return model;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * May return null, and unboxing that result into a boolean then throws NullPointerException.
     */
    public Boolean getTablet() {
        return tablet;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTablet(Boolean tablet) {
        this.tablet = tablet;
    }
}
