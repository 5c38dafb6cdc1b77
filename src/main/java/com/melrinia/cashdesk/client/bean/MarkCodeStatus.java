package com.melrinia.cashdesk.client.bean;

/**
 * Статус кода маркировки. Показывает был ли код промаркирован в ГИС МТ.
 */
public enum MarkCodeStatus implements EnumCode {

  /**
   * Код промаркирован в ГИС МТ.
   */
  REGISTERED(1),

  /**
   * Код не промаркирован в ГИС МТ.
   */
  NOT_REGISTERED(2);

  private final int code;

  MarkCodeStatus(int code) {
    this.code = code;
  }

  /**
   * @param id код статуса
   * @return возвращает {@link MarkCodeStatus} по id
   */
  public static MarkCodeStatus fromCode(Integer id) {
    // Takes a boxed Integer, so a null id reaches EnumUtils as is.
    return EnumUtils.fromCode(id, MarkCodeStatus.values(), null, true);
  }

  @Override
  public int getCode() {
    return code;
  }
}
