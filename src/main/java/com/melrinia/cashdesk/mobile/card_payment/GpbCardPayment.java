/*
 * Runs card payments, refunds and transaction checks through a bound Android payment service, and
 * turns its answer maps into CardPayAction objects or boolean results for the callbacks registered
 * in CardPaymentBase. attachListeners registers a status receiver and requests the binding. The
 * binder arrives later in GpbServiceConnection, so each operation first polls awaitService until
 * paymentService is set. pay and refund arm a 330-second watchdog before the remote call and
 * cancel it once the call returns or throws. The shared refundMode flag is written by each
 * operation before buildAction reads it, and release stops the timer, asks the service to cancel
 * its operation and drops the binding.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

import gpb.GpbPaymentService;
import app.util2.AppLog;
import app.util.MessageUtils;

public class GpbCardPayment extends CardPaymentBase {

    /**
     * Written only by GpbServiceConnection and read by every operation; it is null until the
     * binding completes and again after a disconnect.
     */
    private GpbPaymentService paymentService;
    /**
     * At most one watchdog exists at a time, because startTimeout cancels any earlier one before
     * creating a new Timer.
     */
    private Timer timeoutTimer;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver statusReceiver;
    private boolean refundMode;

    /**
     * Arms a one-shot watchdog: if nothing cancels it within 330000 ms (5.5 minutes), the Timer's
     * own thread sends a null action and the timeout message. Callers must call cancelTimeout once
     * the service answers, or this still fires later.
     */
    private void startTimeout() {
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
                                  @Override
                                  public void run() {
                                      notifyAction(null);
                                      reportFailure("Таймаут ожидания ответа от банковского приложения");
                                  }
                              },
                330000L);
    }

    /**
     * Looks up the transaction named by the action's stored id and reports only true or false
     * through notifyResult; unlike refund, it builds no new action. checkStatus runs it through
     * App.executeAsync.
     */
    private void reverseTransaction(CardPayAction cardPayAction) {
        startTimeout();
        if (!awaitService()) {
            return;
        }
        refundMode = true;
        try {
            // Splits the id made by buildAction; for example "123456/78" gives ids[0] "123456" and
            // ids[1] "78".
            String[] ids = cardPayAction.getTransactionId().split("/");
            Map mapAnswer = paymentService.queryTransaction(ids[0], ids[1], null);
            cancelTimeout();
            String resultCode = (String) mapAnswer.get("result_code");
            // Only the result code "000" counts as success; a missing code or any other value
            // takes the failure branch.
            if (resultCode != null && resultCode.equals("000")) {
                notifyResult(true);
            } else {
                // The failure text is "code description", or just the description when no code
                // came back.
                reportFailure(resultCode != null ? resultCode + " " + mapAnswer.get("error_description") : (String) mapAnswer.get("error_description"));
                notifyResult(false);
            }
        } catch (RemoteException e) {
            AppLog.error(e);
            cancelTimeout();
            reportFailure(e.getMessage());
            notifyResult(false);
        }
    }

    /**
     * Builds the action handed to the listeners. The slip stores the amount that was asked for,
     * not an amount read from the answer. Its text lists the answer fields and then two signature
     * blocks. Only amount, tid, mid, the merchant fields and date are left out when absent; the
     * other fields are always printed and read as the text null when missing.
     */
    private CardPayAction buildAction(Map mapAnswer, float amountAsked) {
        Slip slip = new Slip();
        slip.setAmount(amountAsked);
        slip.setReceiptContent(
                "MASKED NUMBER: " + mapAnswer.get("masked_number") + "\n" +
                        "CARDHOLDER NAME: " + mapAnswer.get("card_holder_name") + "\n" +
                        "REFERENCE NUMBER: " + mapAnswer.get("reference_number") + "\n" +
                        "TRANSACTION NUMBER: " + mapAnswer.get("transaction_number") + "\n" +
                        (mapAnswer.get("amount") != null ? "AMOUNT: " + mapAnswer.get("amount") + "\n" : "") +
                        (mapAnswer.get("tid") != null ? "TID: " + mapAnswer.get("tid") + "\n" : "") +
                        (mapAnswer.get("mid") != null ? "MID: " + mapAnswer.get("mid") + "\n" : "") +
                        "AID: " + mapAnswer.get("aid") + "\n" +
                        "TSI: " + mapAnswer.get("tsi") + "\n" +
                        "TVR: " + mapAnswer.get("tvr") + "\n" +
                        "CVM: " + mapAnswer.get("cvm") + "\n" +
                        "CVM RESULT: " + mapAnswer.get("cvm_result") + " \n" +
                        (mapAnswer.get("merchant_name") != null ? "MERCHANT_NAME: " + mapAnswer.get("merchant_name") + "\n" : "") +
                        (mapAnswer.get("merchant_address") != null ? "MERCHANT_ADDRESS: " + mapAnswer.get("merchant_address") + "\n" : "") +
                        (mapAnswer.get("merchant_tax") != null ? "MERCHANT_TAX: " + mapAnswer.get("merchant_tax") + "\n" : "") +
                        (mapAnswer.get("date") != null ? "DATE: " + mapAnswer.get("date") + "\n" : "") + " \n" +
                        " \n" +
                        " \n" +
                        "      ____________________      \n" +
                        "        подпись клиента        \n" +
                        " \n" +
                        " \n" +
                        "      ____________________      \n" +
                        "        подпись кассира        \n");
        CardPayAction cardPayAction = new CardPayAction();
        cardPayAction.setSlip(slip);
        cardPayAction.setProvider(CardProviderDtoType.DATAPHONE);
        // refundMode is set by refund and reverseTransaction and cleared by pay.
        cardPayAction.setRefund(refundMode);
        // Joins reference_number and transaction_number with "/" so that refund and
        // reverseTransaction can split them back into the two query arguments; a missing key
        // becomes the text null.
        cardPayAction.setTransactionId(mapAnswer.get("reference_number") + "/" + mapAnswer.get("transaction_number"));
        // The completion message goes through reportFailure, the same channel the error messages
        // use.
        reportFailure("Операция завершена");
        return cardPayAction;
    }

    /**
     * Forwards each broadcast's operation_status extra as a message, then requests the binding;
     * bindService returns before GpbServiceConnection receives the binder.
     */
    private void bindPaymentService(Activity activity) {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reportFailure(intent.getStringExtra("operation_status"));
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.dataphone.paylibservice.gpb.action.OPERATION_STATUS_CHANGED");
        activity.registerReceiver(statusReceiver, intentFilter);
        serviceConnection = new GpbServiceConnection();
        Intent intent = new Intent();
        intent.setAction("com.dataphone.paylibservice.aidl.gpb.IPaymentService");
        intent.setPackage("com.dataphone.paylibservice");
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing when no timer is armed; clearing the field lets the next startTimeout create a
     * fresh Timer.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    // Waits up to 10 seconds for the payment service to be bound
    private boolean awaitService() {
        // Polls every 50 ms against a 10000 ms deadline, about 200 checks in all; an interrupt is
        // only printed, and polling goes on.
        long now = System.currentTimeMillis();
        while (System.currentTimeMillis() < now + 10000) {
            if (paymentService != null) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // On timeout the caller has already been sent a message and a null action, and it must
        // return without touching paymentService.
        reportFailure("Таймаут подключения к приложению эквайринга");
        notifyAction(null);
        return false;
    }

    @Override
    public void pay(BigDecimal sum, String description) {
        startTimeout();
        if (!awaitService()) {
            return;
        }
        refundMode = false;
        try {
            // The sum goes to the service as a double, and the nine remaining arguments are passed
            // as null.
            Map mapAnswer = paymentService.startPayment(sum.doubleValue(), null, null, null, null, null, null, null, null, null);
            cancelTimeout();
            String resultCode = (String) mapAnswer.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                // The slip records sum.floatValue(), the amount asked for.
                CardPayAction cardPayAction = buildAction(mapAnswer, sum.floatValue());
                notifyAction(cardPayAction);
            } else {
                reportFailure(resultCode != null ? resultCode + " " + mapAnswer.get("error_description") : (String) mapAnswer.get("error_description"));
                notifyAction(null);
            }
        } catch (RemoteException e) {
            // Remote failures are logged and reported as a null action.
            AppLog.error(e);
            cancelTimeout();
            reportFailure(e.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void reconcile() {
        // Hands the wait and the remote calls to App.executeAsync, so this caller is not blocked
        // the way pay blocks its caller.
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                if (!awaitService()) {
                    return;
                }
                // getSessionInfo's result is discarded; only the getDeviceInfo answer decides
                // which message is shown.
                paymentService.getSessionInfo();
                Map mapAnswer = paymentService.getDeviceInfo();
                // Any non-null error_description is shown as it is. Otherwise the success message
                // appears, and result_code is not checked.
                if (mapAnswer.get("error_description") != null) {
                    MessageUtils.showMessage(activityRef.get(), (String) mapAnswer.get("error_description"));
                } else {
                    MessageUtils.showMessage(activityRef.get(), "Сверка итогов успешно завершена");
                }
            }
        });
    }

    @Override
    public String buildReceipt(Slip slip) {
        // Returns no text; buildAction already stores the receipt text in the Slip.
        return null;
    }

    /**
     * Queries the transaction named by the action's stored id. On "000" it sends a new action
     * flagged as a refund that carries the original slip amount; otherwise it sends a null action.
     */
    @Override
    public void refund(CardPayAction cardPayAction) {
        startTimeout();
        if (!awaitService()) {
            return;
        }
        // Set only after awaitService succeeds, so a failed wait leaves the previous mode
        // unchanged.
        refundMode = true;
        try {
            String[] ids = cardPayAction.getTransactionId().split("/");
            Map mapAnswer = paymentService.queryTransaction(ids[0], ids[1], null);
            cancelTimeout();
            String resultCode = (String) mapAnswer.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                CardPayAction cardPayAction2 = buildAction(mapAnswer, cardPayAction.getSlip().getAmount());
                notifyAction(cardPayAction2);
            } else {
                reportFailure(resultCode != null ? resultCode + " " + mapAnswer.get("error_description") : (String) mapAnswer.get("error_description"));
                notifyAction(null);
            }
        } catch (RemoteException e) {
            AppLog.error(e);
            cancelTimeout();
            reportFailure(e.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void checkStatus(CardPayAction cardPayAction) {
        // Runs reverseTransaction on App.executeAsync because its wait for the service blocks.
        App.executeAsync(() -> reverseTransaction(cardPayAction));
    }

    @Override
    public CardPaymentBase attachListeners(
            Activity activity,
            ActionCallback al,
            MessageCallback ml,
            ResultCallback rl,
            ListCallback cl,
            StatusCallback sl,
            CompletionCallback cpl) {
        // The binding is only requested here; operations still depend on awaitService to see the
        // connection.
        bindPaymentService(activity);
        return super.attachListeners(activity, al, ml, rl, cl, sl, cpl);
    }

    /**
     * Stops the watchdog, asks the service on a worker to cancel its current operation, then
     * unregisters the status receiver and unbinds; any exception is printed and swallowed.
     */
    @Override
    public void release() {
        try {
            cancelTimeout();
            App.executeAsync(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() throws RemoteException {
                    // Skips the cancel when the service never connected or has already
                    // disconnected.
                    if (paymentService != null) {
                        paymentService.cancelOperation();
                    }
                }
            });
            activityRef.get().unregisterReceiver(statusReceiver);
            activityRef.get().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the binder to paymentService, where awaitService polls for it.
     */
    private class GpbServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            paymentService = GpbPaymentService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the field makes later operations wait again. Waiting listeners get a null
            // action, and status broadcasts are no longer received.
            paymentService = null;
            notifyAction(null);
            activityRef.get().unregisterReceiver(statusReceiver);
        }
    }

}
