package app.kkt.api;

import com.melrinia.cashdesk.mobile.application.App;

import app.res.ResourceIdTable;

/**
 * Signals that the cash register device cannot be reached.
 */
public class KkmUnavailableException extends Exception {
    /**
     * Read once when the class loads, so the message follows the app language at that moment, and
     * App must already be initialised.
     */
    private static final String MESSAGE = App.getInstance().getString(ResourceIdTable.kkm_unavailable);

    public KkmUnavailableException() {
        super(MESSAGE);
    }
}
