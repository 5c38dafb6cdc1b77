/*
 * Discount as a percent (code 0) or a sum (code 1); fromCode passes no error label, unlike the
 * other enums here.
 */
package com.melrinia.cashdesk.client.bean;

public enum DiscountType implements EnumCode {
PERCENT(0),
SUM(1);

private final int code;

DiscountType(final int code) {
  this.code = code;
}

public static DiscountType fromCode(final Integer code) {
  return EnumUtils.fromCode(code, DiscountType.values(), null,
      false);
}

@Override
public int getCode() {
  return code;
}
}
