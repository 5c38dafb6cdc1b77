/*
 * Register status with codes ACTIVE=1 and UNBOUND=0; fromCode looks up by code, not by declaration
 * order.
 */
package com.melrinia.cashdesk.client.bean;

public enum KkmDtoStatus implements EnumCode {
  ACTIVE(1),
  UNBOUND(0);

  private final int code;

  KkmDtoStatus(int code) {
    this.code = code;
  }

  public static KkmDtoStatus fromCode(int id) {
    return EnumUtils.fromCode(id, KkmDtoStatus.values(), null, true);
  }

  public int getCode() {
    return code;
  }
}
