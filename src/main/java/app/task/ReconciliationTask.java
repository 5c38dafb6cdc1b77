/*
 * Requests a reconciliation report from a Sberbank terminal. Any list the terminal reports back is
 * handed to a SaveItemsTask that runs asynchronously. The listener is attached in the constructor,
 * so it is in place before execute sends the request.
 */
package app.task;

import android.app.Activity;

import com.melrinia.cashdesk.hardware.sberbank.ReportType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.SberbankTerminalCardPayment;

import java.util.List;

public class ReconciliationTask extends BaseTask {
  private SberbankTerminalCardPayment sberbankTerminal;

  public ReconciliationTask(Activity activity, CardPaySystem currentCardPaySystem) {
    super(false);
    // The return value of attachListListener is cast back to the terminal type, so it must be a
    // SberbankTerminalCardPayment.
    sberbankTerminal = (SberbankTerminalCardPayment) new SberbankTerminalCardPayment(currentCardPaySystem).attachListListener(activity, new CardPaymentBase.ListCallback() {

      @Override
      public void onList(List res) {
          new SaveItemsTask(res).executeAsync();
      }
    });
  }


  @Override
  public Void execute() {
    // execute returns null; results reach only the listener attached in the constructor.
    sberbankTerminal.printReport(ReportType.RESULTS_RECONCILIATION);
    return null;
  }
}
