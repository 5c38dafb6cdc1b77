/*
 * Holds the two parts of a mobile login answer, a device token and the user data, each null until
 * set; the class has only the implicit no-argument constructor.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Ответ авторизации в мобильное приложение.
 */
public class MobileAuthResponse {

  /**
   * Токен устройства.
   */
  private String deviceToken;
  /**
   * Данные пользователя.
   */
  private UserInfoDto userInfo;

  public String getDeviceToken() {
    return deviceToken;
  }

  public UserInfoDto getUserInfo() {
    return userInfo;
  }

  public void setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
  }

  public void setUserInfo(UserInfoDto userInfo) {
    this.userInfo = userInfo;
  }
}
