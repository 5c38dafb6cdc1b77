/*
 * Defines the transport contract for fiscal register drivers; execute is final, so every
 * subclass's requests pass through applyPassword before sendRequest.
 */
package kkt.starrys;

import com.melrinia.cashdesk.hardware.starrys.KktException;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

/**
 * Base class for fiscal register transports; execute puts the stored password on every request
 * before it is sent.
 */
abstract class AbstractKktDriver {
    private Long password;

    public abstract void disconnect();

    public abstract void checkConnection() throws KktException;

    protected abstract DefaultResponse sendRequest(AbstractRequest request) throws KktException;

    public Long getPassword() {
        return password;
    }

    public void setPassword(Long password) {
        this.password = password;
    }

    public final DefaultResponse execute(AbstractRequest request) throws KktException {
        applyPassword(request);
        return sendRequest(request);
    }

    /**
     * Keeps the request's own password unless it is null or the stored password is above 30; for
     * example stored 40 replaces a request's 5, stored 10 leaves 5 in place, and a null request
     * password takes the stored value, even when that is null.
     */
    void applyPassword(AbstractRequest abstractRequest) {
        if (abstractRequest.getPassword() == null) {
            abstractRequest.setPassword(password);
        }

        if (password != null && password > 30) {
            abstractRequest.setPassword(password);
        }
    }
}
