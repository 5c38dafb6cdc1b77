/*
 * Describes an organisation from the ClientRef namespace: identifiers, short and full names, an
 * OrgAddressType address, and tax and registration numbers. All of these are optional and are read
 * and written by the Simple XML framework through field access. Unlike OrgAddressType it declares
 * no @Order and no @Default, so only the annotated fields are mapped and the output sequence is
 * not pinned here. The OrgInfo root element carries no namespace of its own, while each child
 * element is qualified with ClientRef.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "OrgInfo")
public class OrgInfo implements SimpleXmlMarker {

  @Element(name = "Identity", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String identity;

  @Element(name = "ClientRegId", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String clientRegId;

  @Element(name = "ShortName", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String shortName;

  @Element(name = "FullName", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String fullName;

  @Element(name = "address", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private OrgAddressType address;

  /**
   * INN, UNP, KPP and RNN are separate optional strings: a document may carry any mix of them, and
   * nothing here requires one.
   */
  @Element(name = "INN", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String inn;

  @Element(name = "UNP", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String unp;

  @Element(name = "KPP", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String kpp;

  @Element(name = "RNN", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef")
  private String rnn;

  public OrgInfo() {
  }

  public OrgAddressType getAddress() {
    return address;
  }

  public String getClientRegId() {
    return clientRegId;
  }

  public String getFullName() {
    return fullName;
  }

  public String getIdentity() {
    return identity;
  }

  public String getInn() {
    return inn;
  }

  public String getKpp() {
    return kpp;
  }

  public String getRnn() {
    return rnn;
  }

  public String getShortName() {
    return shortName;
  }

  public String getUnp() {
    return unp;
  }

  public void setAddress(final OrgAddressType address) {
    this.address = address;
  }

  public void setClientRegId(final String clientRegId) {
    this.clientRegId = clientRegId;
  }

  public void setFullName(final String fullName) {
    this.fullName = fullName;
  }

  public void setIdentity(final String identity) {
    this.identity = identity;
  }

  public void setInn(final String inn) {
    this.inn = inn;
  }

  public void setKpp(final String kpp) {
    this.kpp = kpp;
  }

  public void setRnn(final String rnn) {
    this.rnn = rnn;
  }

  public void setShortName(final String shortName) {
    this.shortName = shortName;
  }

  public void setUnp(final String unp) {
    this.unp = unp;
  }

}
