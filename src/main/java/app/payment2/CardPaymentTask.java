/*
 * Task that runs the card-payment protocol's reconcile step, waits three seconds, then releases
 * the protocol. SneakyThrows lets InterruptedException and other checked exceptions leave execute
 * without being declared.
 */
package app.payment2;

import app.task.BaseTask;

import com.melrinia.cashdesk.mobile.card_payment.IBoxProCardPaymentProtocol;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;

import lombok.SneakyThrows;

public class CardPaymentTask extends BaseTask<Void> {

    private IBoxProCardPaymentProtocol protocol;

    public CardPaymentTask(CardPaySystem paySystem) {
        super(false);
        this.protocol = new IBoxProCardPaymentProtocol(paySystem);
    }

    @SneakyThrows
    @Override
    public Void execute() {
        protocol.reconcile();
        Thread.sleep(3000);
        protocol.release();
        return null;
    }
}
