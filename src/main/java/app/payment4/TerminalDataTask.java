/*
 * Opens the terminal's admin menu and wraps the text it returns in a receipt event; the task is
 * set to wait for the terminal.
 */
package app.payment4;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

public class TerminalDataTask extends CardPaymentTask {

    public TerminalDataTask(Activity activity, CardPaySystem paySystem) {
        super(activity, paySystem, true);
    }

    @Override
    public IngenicoReceiptEvent runPayment(IngenicoCardPayment2 payment) {
        return new IngenicoReceiptEvent(payment.openAdminMenu());
    }
}
