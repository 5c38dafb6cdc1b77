/*
 * Base for tasks that run one operation against a card terminal: the constructor creates the
 * payment object and binds it to the terminal service, and execute hands that same object to the
 * subclass's runPayment and returns its result.
 */
package app.payment4;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

import app.task.BaseTask;

public abstract class CardPaymentTask extends BaseTask {

    private IngenicoCardPayment2 payment;

    public CardPaymentTask(Activity activity, CardPaySystem paySystem, boolean wait) {
        // Hands BaseTask the wait flag and a waiting message.
        super(wait, "Ожидание завершения работы с терминалом.");
        payment = new IngenicoCardPayment2(paySystem);
        // Binding happens at construction, so each task instance binds once, before execute is
        // ever called.
        payment.bindTerminalService(activity);
    }

    @Override
    public Object execute() {
        return runPayment(payment);
    }

    public abstract Object runPayment(IngenicoCardPayment2 payment);

}
