/*
 * Keeps a session's login credentials, the processing host with its trusted flag, the optional
 * instance name and the last auth result, and is serializable so the whole session can be stored
 * or passed on. setEmail splits an "email:instance" login into its two parts. assignFrom copies
 * every field from another session, and clear resets them all.
 */
package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.APIAuthResult;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

final class SessionData implements Serializable {
    private static final long serialVersionUID = 8273506042331361426L;
    private APIAuthResult authResult;
    private String email;
    private String instance;
    private String password;
    private String processing;
    private boolean isHostTrusted;

    /**
     * Copies references, so both sessions share the same APIAuthResult object afterwards.
     */
    void assignFrom(SessionData otherData) {
        email = otherData.email;
        password = otherData.password;
        processing = otherData.processing;
        authResult = otherData.authResult;
        instance = otherData.instance;
        isHostTrusted = otherData.isHostTrusted;
    }

    /**
     * True only when both email and password are non-empty; the instance and the auth result play
     * no part.
     */
    boolean hasAccountData() {
        if (email != null && email.length() > 0 &&
                password != null && password.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    boolean isHostTrusted() {
        // A trusted flag without a processing host counts as untrusted: setProcessing(null, true)
        // still gives false here.
        return StringUtils.isNotEmpty(processing) && isHostTrusted;
    }

    void setEmail(String email) {
        // The raw value is stored first and replaced below when it holds a colon. A value without
        // a colon also clears any instance parsed earlier.
        this.email = email;

        // "email:instance" form carries the instance name after the colon
        if (email != null && email.contains(":")) {
            // Only the first two colon-separated parts are kept: "a:b:c" gives email "a" and
            // instance "b". "a:" gives email "a" and no instance.
            String[] emailData = email.split(":", -1);
            this.email = emailData[0];
            this.instance = StringUtils.isNotEmpty(emailData[1]) ? emailData[1] : null;
        } else
            this.instance = null;
    }

    void clear() {
        email = null;
        password = null;
        processing = null;
        authResult = null;
        instance = null;
        isHostTrusted = false;
    }

    APIAuthResult getAuthResult() {
        return authResult;
    }

    String getEmail() {
        return email;
    }

    String getInstance() {
        return instance;
    }

    String getPassword() {
        return password;
    }

    String getProcessing() {
        return processing;
    }

    void setAuthResult(APIAuthResult value) {
        authResult = value;
    }

    void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets the host and its trust flag in one call; isHostTrusted needs both.
     */
    void setProcessing(String processing, boolean hostTrusted) {
        this.processing = processing;
        isHostTrusted = hostTrusted;
    }
}
