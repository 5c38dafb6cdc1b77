/*
 * Mutable holder that pairs two nested objects, a UserDeviceInfoDto and a UserInfoDto, with three
 * String values; each field is read and written only through its own getter and setter, with no
 * validation or derived state.
 */
package com.melrinia.cashdesk.client.bean;

public class RegistrationInfo {

    private String confirmationCode;

    /**
     * The setters for the two nested objects keep the caller's reference and make no copy, so
     * later changes to that object show through this holder.
     */
    private UserDeviceInfoDto deviceInfo;

    private String publicKey;

    private String sessionId;

    private UserInfoDto userInfo;

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public UserDeviceInfoDto getDeviceInfo() {
        return deviceInfo;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public UserInfoDto getUserInfo() {
        return userInfo;
    }

    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public void setDeviceInfo(UserDeviceInfoDto deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserInfo(UserInfoDto userInfo) {
        this.userInfo = userInfo;
    }
}
