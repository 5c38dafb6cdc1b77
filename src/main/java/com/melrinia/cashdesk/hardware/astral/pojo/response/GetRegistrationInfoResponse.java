package com.melrinia.cashdesk.hardware.astral.pojo.response;

import com.melrinia.cashdesk.hardware.astral.pojo.model.RegistrationInfo;

/**
 * Response to get registration info command.
 */
public class GetRegistrationInfoResponse extends AbstractResponse {
    /**
     * Cash machine registration info.
     */
    private RegistrationInfo registrationInfo;

    /**
     * True, if cash machine is registered.
     * False, otherwise.
     */
    private boolean isRegistered;

    /**
     * Getter.
     *
     * @return registrationInfo
     */
    public RegistrationInfo getRegistrationInfo() {
        // This can be null, and the setter replaces it without checking isRegistered.
        return registrationInfo;
    }

    /**
     * Getter.
     *
     * @return isRegistered
     */
    public boolean isRegistered() {
        // This is a primitive, so it reads false until setRegistered is called.
        return isRegistered;
    }

    /**
     * Setter.
     *
     * @param registered flag value
     */
    public void setRegistered(final boolean registered) {
        // Nothing ties this flag to registrationInfo; the two are set separately.
        isRegistered = registered;
    }

    /**
     * Setter.
     *
     * @param registrationInfo cash machine info
     */
    public void setRegistrationInfo(final RegistrationInfo registrationInfo) {
        // This stores the reference as given, and null is accepted.
        this.registrationInfo = registrationInfo;
    }
}
