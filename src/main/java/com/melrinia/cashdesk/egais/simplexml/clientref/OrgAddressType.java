/*
 * Holds an organisation address in the ClientRef namespace as eleven optional string elements,
 * read and written by the Simple XML framework through field access. @Order fixes their output
 * sequence from Country through description, and each name in that list is the exact @Element
 * name, case included. OrgInfo embeds an instance as its address element. No value is parsed or
 * checked: each element's text is kept as a string, and absent elements stay null.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Root(name = "address")
@Order(elements = {"Country", "Index", "RegionCode", "area", "city", "place", "street", "house", "building",
    "liter", "description"})
public class OrgAddressType implements SimpleXmlMarker {

  @Element(name = "Country", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String country;

  // Index, like every field here, is a String, so leading zeros in a postal index such as 010000
  // are kept as written.
  @Element(name = "Index", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String index;

  // RegionCode stays text as well, so a code like 01 is not turned into 1.
  @Element(name = "RegionCode", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String regionCode;

  @Element(name = "area", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String area;

  @Element(name = "city", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String city;

  @Element(name = "place", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String place;

  @Element(name = "street", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String street;

  @Element(name = "house", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String house;

  @Element(name = "building", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String building;

  @Element(name = "liter", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String liter;

  @Element(name = "description", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String description;

  public OrgAddressType() {
  }

  public String getArea() {
    return area;
  }

  public String getBuilding() {
    return building;
  }

  public String getCity() {
    return city;
  }

  public String getCountry() {
    return country;
  }

  public String getDescription() {
    return description;
  }

  public String getHouse() {
    return house;
  }

  public String getIndex() {
    return index;
  }

  public String getLiter() {
    return liter;
  }

  public String getPlace() {
    return place;
  }

  public String getRegionCode() {
    return regionCode;
  }

  public String getStreet() {
    return street;
  }

  public void setArea(final String area) {
    this.area = area;
  }

  public void setBuilding(final String building) {
    this.building = building;
  }

  public void setCity(final String city) {
    this.city = city;
  }

  public void setCountry(final String country) {
    this.country = country;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public void setHouse(final String house) {
    this.house = house;
  }

  public void setIndex(final String index) {
    this.index = index;
  }

  public void setLiter(final String liter) {
    this.liter = liter;
  }

  public void setPlace(final String place) {
    this.place = place;
  }

  public void setRegionCode(final String regionCode) {
    this.regionCode = regionCode;
  }

  public void setStreet(final String street) {
    this.street = street;
  }

}
