/*
 * Contractor record carrying identity, contact and external-system fields plus lists of group
 * types and activity types. The no-argument constructor leaves everything null except visible,
 * which it sets to true; the eleven-argument constructor copies each scalar field as given,
 * including visible, and leaves both type lists null for the setters to fill. toString prints
 * every field, lists included, so a null list appears as the text null.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class ContractorDto {
    /**
     * Ids here are strings, unlike the Long ids in CashierInfo and EgaisBottleOpening.
     */
    private String id;
    private String shortName;
    private String fullName;
    private String inn;
    private String phone;
    private String organizationPhone;
    private String email;
    private String address;
    private String externalId;
    private String externalCode;
    /**
     * Both lists are stored by reference through their setters; nothing here copies them or checks
     * them for null or duplicates.
     */
    private List<ContractorGroupTypeDto> groupTypes;
    private List<ContractorActivityTypeDto> activityTypes;
    /**
     * Boxed Boolean, so it can be null if a caller passes null; unboxing it then throws
     * NullPointerException.
     */
    private Boolean visible;

    /**
     * Passing null for visible here gives a null flag, unlike the default constructor, which
     * yields true.
     */
    public ContractorDto(final String id, final String shortName, final String fullName, final String inn,
                         final String phone, final String organizationPhone, final String email,
                         final String address, final String externalId, final String externalCode,
                         final Boolean visible) {
        this.id = id;
        this.shortName = shortName;
        this.fullName = fullName;
        this.inn = inn;
        this.phone = phone;
        this.organizationPhone = organizationPhone;
        this.email = email;
        this.address = address;
        this.externalId = externalId;
        this.externalCode = externalCode;
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Contains inn, phone, email and address verbatim, so any log line using it carries those
        // values.
        return "ContractorDto{" +
                "id='" + id + '\'' +
                ", shortName='" + shortName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", inn='" + inn + '\'' +
                ", phone='" + phone + '\'' +
                ", organizationPhone='" + organizationPhone + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", externalId='" + externalId + '\'' +
                ", externalCode='" + externalCode + '\'' +
                ", groupTypes=" + groupTypes +
                ", activityTypes=" + activityTypes +
                ", visible=" + visible +
                '}';
    }

    /**
     * Only field initialised here; a DTO built this way and then filled by setters starts visible.
     */
    public ContractorDto() {
        visible = Boolean.TRUE;
    }

    public List<ContractorActivityTypeDto> getActivityTypes() {
        return activityTypes;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getFullName() {
        return fullName;
    }

    public List<ContractorGroupTypeDto> getGroupTypes() {
        return groupTypes;
    }

    public String getId() {
        return id;
    }

    public String getInn() {
        return inn;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Returns the Boolean as stored; it is Boolean.TRUE for objects made by the default
     * constructor until setVisible changes it.
     */
    public Boolean getVisible() {
        return visible;
    }

    public void setActivityTypes(List<ContractorActivityTypeDto> activityTypes) {
        this.activityTypes = activityTypes;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGroupTypes(List<ContractorGroupTypeDto> groupTypes) {
        this.groupTypes = groupTypes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
