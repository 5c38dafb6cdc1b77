/*
 * VAT rates, each with an integer code and a Russian label exposed through the EnumCodeDescription
 * interface; lookups by code or by label pass all constants to EnumUtils.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.EnumCodeDescription;
import com.melrinia.cashdesk.client.bean.EnumUtils;

public enum Vat implements EnumCodeDescription {
  /**
   * Codes do not follow declaration order, e.g. WITHOUT_VAT is first but has code 6, so ordinal()
   * cannot stand in for getCode().
   */
  WITHOUT_VAT(6, "НДС не облагается"),
  VAT_0(5, "НДС 0%"),
  VAT_10(2, "НДС 10%"),
  VAT_20(1, "НДС 20%"),
  VAT_110(4, "НДС 10/110"),
  VAT_120(3, "НДС 20/120"),
  VAT_22(11, "НДС 22%"),
  VAT_122(12, "НДС 22/122"),
  VAT_5(7, "НДС 5%"),
  VAT_105(9,"НДС 5/105"),
  VAT_7(8, "НДС 7%"),
  VAT_107(10, "НДС 7/107");

  /**
   * Label passed to EnumUtils.fromCode alongside the code and constants.
   */
  private static final String ERR_MSG_TYPE = "НДС";

  private final int code;
  private final String description;

  Vat(int code, String description) {
    this.code = code;
    this.description = description;
  }

  /**
   * The code is unboxed with intValue(), so a null argument throws NullPointerException before any
   * lookup.
   */
  public static Vat fromCode(Integer code) {
    return EnumUtils.fromCode(code.intValue(), Vat.values(), ERR_MSG_TYPE);
  }

  public static Vat fromDescription(String description) {
    return EnumUtils.fromDescription(description, Vat.values(), null, null, false);
  }

  @Override
  public int getCode() {
    return code;
  }

  @Override
  public String getDescription() {
    return description;
  }
}
