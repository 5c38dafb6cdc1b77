/*
 * Closes the terminal's batch and saves the returned report text as separate lines, with the task
 * set to wait. Save failures are wrapped with a printing-error message; any other failure,
 * including one from closing the batch, propagates unchanged.
 */
package app.payment4;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

import java.util.Arrays;
import java.util.List;

import app.printer.text.CardPaymentException;
import app.task.SaveItemsTask;

public class IngenicoReportAction extends CardPaymentTask {

    public IngenicoReportAction(Activity activity, CardPaySystem paySystem) {
        super(activity, paySystem, true);
    }

    @Override
    public Void runPayment(IngenicoCardPayment2 payment) {
        try {
            // Splitting on newline drops trailing empty strings, so "A\nB\n" gives [A, B], while
            // an empty report gives one empty line.
            List<String> items = Arrays.asList(payment.closeBatch().split("\n"));
            try {
                // Only errors raised while saving are wrapped here.
                new SaveItemsTask(items).execute();
            } catch (Exception e) {
                throw new CardPaymentException("Ошибка при печати", e);
            }
            return null;
        } catch (Throwable throwable) {
            // Also re-throws the CardPaymentException from above unchanged.
            throw rethrow(throwable);
        }
    }

    // Lets checked exceptions pass without a throws clause.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
