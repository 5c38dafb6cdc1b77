/*
 * Runs a reconciliation on the card terminal and hands the returned text, split into lines, to
 * SaveItemsTask for output. Any failure while saving is rethrown as PaymentException2, and
 * @SneakyThrows lets checked exceptions escape process without a throws clause.
 */
package app.printing;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.models.CardPaySystem;

import java.util.Arrays;
import java.util.List;

import app.sberbank.PaymentException2;
import app.sberbank.SberbankCardPayment;
import app.task.SaveItemsTask;
import lombok.SneakyThrows;

public class ReceiptPrintTask extends TerminalWaitTask {
    public ReceiptPrintTask(Activity activity, CardPaySystem system) {
        // Passes true as alwaysRunnable to TerminalWaitTask and BaseTask.
        super(activity, system, true);
    }

    @Override
    @SneakyThrows
    public Void process(SberbankCardPayment terminal) {
        // The reconciliation report is one string, and each newline-separated piece becomes one
        // item; an empty report yields a single empty line.
        List<String> lines = Arrays.asList(terminal.runReconciliation().split("\n"));

        try {
            new SaveItemsTask(lines).execute();
        } catch (Exception e) {
            // Both the cause and a printing-error message are kept, so callers see one exception
            // type for any save failure.
            throw new PaymentException2("Ошибка при печати", e);
        }

        return null;
    }
}
