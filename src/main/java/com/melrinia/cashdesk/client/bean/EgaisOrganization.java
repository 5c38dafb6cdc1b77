/*
 * Mutable record of one organization: its ids, an EgaisOrganizationType, full and short names, inn
 * and kpp, tsNum, country, region code, address and created/changed values. Each field has only a
 * plain getter and setter, with no validation and no defaults, so an instance built field by field
 * can be partly filled at any moment. Because equals and hashCode are not overridden, instances
 * compare by identity.
 */
package com.melrinia.cashdesk.client.bean;

public class EgaisOrganization {
    private String organizationId;
    private String clientRegId;
    /**
     * Null or one of the four EgaisOrganizationType constants; nothing here makes which other
     * fields are filled depend on the chosen type.
     */
    private EgaisOrganizationType type;
    private String fullName;
    private String shortName;
    /**
     * Kept as String rather than a number, so leading zeros survive unchanged, and no length or
     * digit check is made in this class.
     */
    private String inn;
    private String kpp;
    private String tsNum;
    private String country;
    private String regionCode;
    private String address;
    private Long created;
    private Long changed;

    @Override
    public String toString() {
        // Follows field declaration order; each String field is quoted even when null, e.g.
        // kpp='null', while type and the Long timestamps print bare.
        return "EgaisOrganization{" +
                "organizationId='" + organizationId + '\'' +
                ", clientRegId='" + clientRegId + '\'' +
                ", type=" + type +
                ", fullName='" + fullName + '\'' +
                ", shortName='" + shortName + '\'' +
                ", inn='" + inn + '\'' +
                ", kpp='" + kpp + '\'' +
                ", tsNum='" + tsNum + '\'' +
                ", country='" + country + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", address='" + address + '\'' +
                ", created=" + created +
                ", changed=" + changed +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public Long getChanged() {
        return changed;
    }

    public String getClientRegId() {
        return clientRegId;
    }

    public String getCountry() {
        return country;
    }

    public Long getCreated() {
        return created;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInn() {
        return inn;
    }

    public String getKpp() {
        return kpp;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTsNum() {
        return tsNum;
    }

    public EgaisOrganizationType getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setClientRegId(String clientRegId) {
        this.clientRegId = clientRegId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTsNum(String tsNum) {
        this.tsNum = tsNum;
    }

    public void setType(EgaisOrganizationType type) {
        this.type = type;
    }
}
