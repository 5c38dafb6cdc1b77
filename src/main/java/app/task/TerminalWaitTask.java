/*
 * Asks a Sberbank UPOS terminal to reconcile while a waiting message is shown, and releases the
 * terminal once it reports a list result. The listener is attached in the constructor, before
 * execute runs.
 */
package app.task;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.SberbankUposCardPayment;

import java.util.List;

public class TerminalWaitTask extends BaseTask {

  private SberbankUposCardPayment cardTerminal = new SberbankUposCardPayment();

  public TerminalWaitTask(Activity activity) {
    super(true,
            "Ожидание завершения работы с терминалом.");
    cardTerminal.attachListListener(activity, new CardPaymentBase.ListCallback() {
      @Override
      public void onList(List res) {
        // The terminal is released in this callback, not in execute.
        cardTerminal.release();
      }
    });
  }

  @Override
  public Void execute() {
    cardTerminal.reconcile();
    return null;
  }

}
