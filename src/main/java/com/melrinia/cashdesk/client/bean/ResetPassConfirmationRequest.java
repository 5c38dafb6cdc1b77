/*
 * Mutable holder for three Strings, login, sessionId and confirmationCode, which can be filled all
 * at once through the three-argument constructor or one at a time through setters.
 */
package com.melrinia.cashdesk.client.bean;

public class ResetPassConfirmationRequest {

    private String login;
    private String sessionId;
    private String confirmationCode;

    /**
     * Leaves every field null until a setter runs.
     */
    public ResetPassConfirmationRequest () {
    }

    /**
     * All three parameters are Strings, so swapped arguments still compile; pass them in the order
     * login, sessionId, confirmationCode.
     */
    public ResetPassConfirmationRequest (String login, String sessionId, String confirmationCode) {
        this.login = login;
        this.sessionId = sessionId;
        this.confirmationCode = confirmationCode;
    }

    public String getConfirmationCode () {
        return confirmationCode;
    }

    public String getLogin () {
        return login;
    }

    public String getSessionId () {
        return sessionId;
    }

    public void setConfirmationCode (String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public void setLogin (String login) {
        this.login = login;
    }

    public void setSessionId (String sessionId) {
        this.sessionId = sessionId;
    }
}
