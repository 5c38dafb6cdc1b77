/*
 * Request body that cannot change once built: the constructor sets the login, session id,
 * confirmation code and password, and only getters follow. Changing any value therefore needs a
 * new object.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Смена пароля после подтверждения кодом из СМС (reset_password/change_pass). Пароль передаётся
 * уже хешированным.
 */
public class ChangePassRequest {

    private String login;
    private String sessionId;
    private String confirmationCode;
    private String password;

    public ChangePassRequest(String login, String sessionId, String confirmationCode, String password) {
        this.login = login;
        this.sessionId = sessionId;
        this.confirmationCode = confirmationCode;
        // The password is kept exactly as passed, so any hashing has to happen before the
        // constructor is called.
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public String getPassword() {
        return password;
    }
}
