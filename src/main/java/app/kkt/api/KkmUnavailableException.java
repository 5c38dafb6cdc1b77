/*
 * Checked exception whose message is read once from app string resources when the class loads.
 */
package app.kkt.api;

import com.melrinia.cashdesk.mobile.application.App;

import com.melrinia.cashdesk.mobile.R;

public class KkmUnavailableException extends Exception {
    private static final String MESSAGE = App.getInstance().getString(R.string.kkm_unavailable);

    public KkmUnavailableException() {
        super(MESSAGE);
    }
}
