/*
 * Pairs an organization id with that organization's INN; the INN is exposed as property inn
 * through getInn and setInn rather than as organizationInn. The only constructor takes both
 * values.
 */
package com.melrinia.cashdesk.client.bean;

public class KkmInnInfo {

  private String organizationId;
  private String organizationInn;

  public KkmInnInfo(String organizationId, String organizationInn) {
    this.organizationId = organizationId;
    this.organizationInn = organizationInn;
  }

  public String getInn() {
    return this.organizationInn;
  }

  public String getOrganizationId() {
    return this.organizationId;
  }

  public void setInn(String organizationInn) {
    this.organizationInn = organizationInn;
  }

  public void setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
  }
}
