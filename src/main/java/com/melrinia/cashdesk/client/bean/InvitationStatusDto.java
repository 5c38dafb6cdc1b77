package com.melrinia.cashdesk.client.bean;

/**
 * Статус приглашения на вступление в организацию
 */
public enum InvitationStatusDto implements EnumCode {

  /**
   * Приглашение принято.
   */
  ACCEPTED(0),

  /**
   * Приглашение отправлено и ожидает принятия.
   */
  CREATED(1),

  /**
   * Приглашение удалено.
   */
  DELETED(2);

  /**
   * Codes are fixed by hand, not by ordinal, so reordering constants does not change them.
   */
  private final int code;

  InvitationStatusDto(int code) {
    this.code = code;
  }

  /**
   * @param id код статуса
   * @return возвращает {@link InvitationStatusDto} по id
   */
  public static InvitationStatusDto fromCode(int id) {
    // Lookup is delegated to EnumUtils with no error label; the extra arguments decide how an
    // unknown code is handled.
    return EnumUtils.fromCode(id, InvitationStatusDto.values(), null, true);
  }

  /**
   * @return Код статуса.
   */
  public int getCode() {
    return code;
  }
}
