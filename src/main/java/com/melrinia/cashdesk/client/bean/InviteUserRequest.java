/*
 * Request body for one invitation: phone number, target organization, trade object ids, role name,
 * permissions and position. It is filled either through the six-argument constructor or through
 * the setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;
import java.util.Set;

/**
 * Объект запроса для приглашения пользователей
 */
public class InviteUserRequest {

  private String organizationId;
  private String phoneNumber;
  private String position;
  /**
   * Held as a BigInteger, so the value is not bounded to 64 bits; it is stored exactly as passed.
   */
  private BigInteger rolePerms;
  /**
   * The set is kept by reference, not copied, so later changes by the caller show through the
   * getter.
   */
  private Set<String> tradeObjectsIds;
  /**
   * The field is called role but is exposed as userRole through getUserRole and setUserRole, so
   * bean-property mapping sees userRole.
   */
  private String role;

  public InviteUserRequest() {
  }

  /**
   * Phone number comes before organization id here, unlike the field order; swapping these two
   * Strings still compiles but stores each in the other's field.
   */
  public InviteUserRequest(String phoneNumber, String organizationId, Set<String> tradeObjectsIds,
      String userRole, BigInteger rolePerms, String position) {
    this.phoneNumber = phoneNumber;
    this.organizationId = organizationId;
    this.tradeObjectsIds = tradeObjectsIds;
    this.role = userRole;
    this.rolePerms = rolePerms;
    this.position = position;
  }

  public String getOrganizationId() {
    return organizationId;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getPosition() {
    return position;
  }

  public BigInteger getRolePerms() {
    return rolePerms;
  }

  public Set<String> getTradeObjectsIds() {
    return tradeObjectsIds;
  }

  public String getUserRole() {
    return role;
  }

  public void setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public void setRolePerms(BigInteger rolePerms) {
    this.rolePerms = rolePerms;
  }

  public void setTradeObjectsIds(Set<String> tradeObjectsIds) {
    this.tradeObjectsIds = tradeObjectsIds;
  }

  public void setUserRole(String userRole) {
    this.role = userRole;
  }
}
