/*
 * Cash register connection kinds, each with a numeric code and a display description, resolved
 * from either one through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum KkmConnectionTypeDto implements EnumCodeDescription {

  USB(0, "Usb"),

  BLUETOOTH(1, "Bluetooth"),

  SOCKET(2, "Socket");

  /**
   * Both fromCode and fromDescription pass this same text to EnumUtils, so lookups by code and by
   * description share one label.
   */
  private final static String ERR_MSG_TYPE = "типа подключения ККТ";

  private final int code;

  private final String description;

  KkmConnectionTypeDto(int id, String description) {
    this.code = id;
    this.description = description;
  }

  public static KkmConnectionTypeDto fromCode(int id) {
    return EnumUtils.fromCode(id, KkmConnectionTypeDto.values(), ERR_MSG_TYPE);
  }

  public static KkmConnectionTypeDto fromDescription(String description) throws IllegalArgumentException {
    return EnumUtils.fromDescription(description, KkmConnectionTypeDto.values(), ERR_MSG_TYPE, null, false);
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
