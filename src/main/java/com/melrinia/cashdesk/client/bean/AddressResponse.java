/*
 * Address record whose region, city, locality and street are name-and-type pairs. toString builds
 * a one-line address from the index, region, street, house, housing and apartment, skipping each
 * part PlaintUtils.isEmpty reports as empty. City, locality and regionCode are not part of that
 * string.
 */
package com.melrinia.cashdesk.client.bean;

public class AddressResponse {

    private String apartment;
    private AddressNameTypeResponse city;
    private String house;
    private String housing;
    private String index;
    private AddressNameTypeResponse locality;
    private AddressNameTypeResponse region;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    private int regionCode;
    private AddressNameTypeResponse street;

    public String getApartment() {
        return apartment;
    }

    public AddressNameTypeResponse getCity() {
        return city;
    }

    public String getHouse() {
        return house;
    }

    public String getHousing() {
        return housing;
    }

    public String getIndex() {
        return index;
    }

    public AddressNameTypeResponse getLocality() {
        return locality;
    }

    public AddressNameTypeResponse getRegion() {
        return region;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public AddressNameTypeResponse getStreet() {
        return street;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setCity(AddressNameTypeResponse city) {
        this.city = city;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setHousing(String housing) {
        this.housing = housing;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLocality(AddressNameTypeResponse locality) {
        this.locality = locality;
    }

    public void setRegion(AddressNameTypeResponse region) {
        this.region = region;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public void setStreet(AddressNameTypeResponse street) {
        this.street = street;
    }

    /**
     * Example: index "123456", region {type "region", name "North"}, street {type "st", name
     * "Main"}, house "5", empty housing, apartment "12". These give "123456, region North, st
     * Main, 5, 12".
     */
    @Override
    public String toString() {
        StringBuilder rv = new StringBuilder();
        // Every later part brings its own leading separator, so when the index is empty the result
        // begins with ", ".
        if (!PlaintUtils.isEmpty(index)) {
            rv.append(index);
        }

        if (region != null) {
            if (!PlaintUtils.isEmpty(region.getType())) {
                rv.append(", ");
                rv.append(region.getType());
            }

            // The name is joined with a space even when the type was skipped. For example, index
            // "123456" and a region with only the name "North" give "123456 North".
            if (!PlaintUtils.isEmpty(region.getName())) {
                rv.append(" ");
                rv.append(region.getName());
            }
        }

        if (street != null) {
            if (!PlaintUtils.isEmpty(street.getType())) {
                rv.append(", ");
                rv.append(street.getType());
            }

            if (!PlaintUtils.isEmpty(street.getName())) {
                rv.append(" ");
                rv.append(street.getName());
            }
        }

        if (!PlaintUtils.isEmpty(house)) {
            rv.append(", ");
            rv.append(house);
        }

        if (!PlaintUtils.isEmpty(housing)) {
            rv.append(", ");
            rv.append(housing);
        }

        if (!PlaintUtils.isEmpty(apartment)) {
            rv.append(", ");
            rv.append(apartment);
        }

        return rv.toString();
    }
}
