/*
 * Marking categories, each with a numeric code and a Russian display description, resolved from a
 * code through EnumUtils and mapped to a number by getFnCode.
 */
package com.melrinia.cashdesk.client.bean;

public enum MarkTypeDto implements EnumCodeDescription {

  UNKNOWN(0, "Нет"),

  ALCOHOL(1, "Алкоголь"),

  TOBACCO(2, "Табак"),

  SHOES(3, "Обувь"),

  PPE(4, "СИЗ"),

  PERFUME(5, "Парфюмерия"),

  OTHER(6, "Другое"),

  MEDICAMENT(7, "Лекарственный препарат"),

  OSU(8, "ОСУ"),

  PRESCRIPTION_DRUG(9, "Лекарственный рецептурный препарат"),

  VETERINARY_DRUG(10, "Ветеринарный препарат"),

  VETERINARY_PRESCRIPTION_DRUG(11, "Ветеринарный рецептурный препарат"),

  NATURAL_FUR(12, "Натуральный мех");

  private int code;
  private String description;

  MarkTypeDto(int code, String description) {
    this.code = code;
    this.description = description;
  }

  public static MarkTypeDto fromCode(int code) {
    return EnumUtils.fromCode(code, MarkTypeDto.values());
  }

  /**
   * Only TOBACCO gives 5, and SHOES, PERFUME and OTHER give 5408; every other constant, including
   * UNKNOWN, PPE, OSU, NATURAL_FUR and the drug types, returns null, so callers must handle a null
   * result.
   */
  public Integer getFnCode() {
    switch (this) {
      case TOBACCO:
        return 5;
      case SHOES:
      case PERFUME:
      case OTHER:
        return 5408;
      default:
        return null;
    }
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
