/*
 * Runs card payments, refunds and status checks against a bank acquiring app bound over AIDL as
 * PaymentService2, and reports outcomes through the CardPaymentBase callbacks. attachListeners
 * registers a broadcast receiver for operation status texts and binds the service.
 * PaymentServiceConnection then fills or clears the paymentService field that each operation polls
 * for up to 10 s. pay and refund arm a 330 s timer, make one blocking remote call and cancel the
 * timer. On result code "000" buildAction turns the response map into a printable slip and a
 * CardPayAction; otherwise a null action follows. checkStatus reports through the result callback
 * instead.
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

import app.util.MessageUtils;
import app.log2.ServerLogger;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

import welritec.aidl.PaymentService2;

public class AlphaBankServicePayment extends CardPaymentBase {

    private ServiceConnection serviceConnection;
    /**
     * Registered on the activity in bindPaymentService; it is unregistered by release, or by the
     * connection when the service disconnects.
     */
    private BroadcastReceiver statusReceiver;
    private Timer timeoutTimer;
    private boolean refundFlag;
    /**
     * Null until the binder arrives. waitForService polls it, and onServiceDisconnected sets it
     * back to null.
     */
    private PaymentService2 paymentService;

    /**
     * Same 330000 ms one-shot deadline as in pay; any earlier timer is cancelled first. On expiry
     * it sends a null action and a timeout text from the Timer thread.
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
        }, 5 * 60 * 1000 + 30000);
    }

    /**
     * Status check behind checkStatus: it fetches the receipt for the action's id and sends true
     * to the result callback only for code "000". Remote errors are also passed to ServerLogger.
     */
    private void queryStatus(CardPayAction action) {
        startTimeout();

        if (!waitForService()) {
            return;
        }

        try {
            Map map = paymentService.getReceipt(action.getTransactionId());
            cancelTimeout();
            String resultCode = (String) map.get("result_code");

            if ((resultCode != null) && (resultCode.equals("000"))) {
                notifyResult(true);
            } else {
                reportFailure(resultCode != null ? resultCode + " " + map.get("error_description") :
                              (String) map.get("error_description"));
                notifyResult(false);
            }
        } catch (RemoteException ex) {
            ServerLogger.instance.logException(ex);
            cancelTimeout();
            reportFailure(ex.getMessage());
            notifyResult(false);
        }
    }

    /**
     * Fixed fields are always written, and an absent value prints as "null". Amount, TID, MID,
     * merchant fields and date appear only when present. Blank lines and two signature lines, for
     * the customer and for the cashier, close the slip.
     */
    private CardPayAction buildAction(Map map, float sum) {
        Slip data = new Slip();
        data.setAmount(sum);

        String slipData = "MASKED NUMBER: " + map.get("masked_number") + "\n" +
                          "CARDHOLDER NAME: " + map.get("card_holder_name") + "\n" +
                          "REFERENCE NUMBER: " + map.get("reference_number") + "\n" +
                          "TRANSACTION NUMBER: " + map.get("transaction_number") + "\n" +
                          ((map.get("amount") != null ? "AMOUNT: " + map.get("amount") + "\n" : "")) +
                          ((map.get("tid") != null ? "TID: " + map.get("tid") + "\n" : "")) +
                          ((map.get("mid") != null ? "MID: " + map.get("mid") + "\n" : "")) +
                          "AID: " + map.get("aid") + "\n" +
                          "TSI: " + map.get("tsi") + "\n" +
                          "TVR: " + map.get("tvr") + "\n" +
                          "CVM: " + map.get("cvm") + "\n" +
                          "CVM RESULT: " + map.get("cvm_result") + " \n" +
                          (map.get("merchant_name") != null ? "MERCHANT_NAME: " + map.get("merchant_name") + "\n" : "") +
                          (map.get("merchant_address") != null ? "MERCHANT_ADDRESS: " + map.get("merchant_address") + "\n" : "") +
                          (map.get("merchant_tax") != null ? "MERCHANT_TAX: " + map.get("merchant_tax") + "\n" : "") +
                          (map.get("date") != null ? "DATE: " + map.get("date") + "\n" : "") +
                          " \n" +
                          " \n" +
                          " \n" +
                          "      ____________________      \n" +
                          "        подпись клиента        \n" +
                          " \n" +
                          " \n" +
                          "      ____________________      \n" +
                          "        подпись кассира        \n";

        data.setReceiptContent(slipData);

        CardPayAction action = new CardPayAction();
        action.setSlip(data);
        action.setProvider(CardProviderDtoType.DATAPHONE);
        // Reads the shared refundFlag, so the same builder serves pay (false) and refund (true).
        action.setRefund(refundFlag);
        // Only the reference number is kept as the id; refund and queryStatus pass it back to
        // getReceipt.
        action.setTransactionId(String.valueOf(map.get("reference_number")));

        reportFailure("Операция завершена");

        return action;
    }

    /**
     * The status receiver is registered before binding, so status broadcasts are relayed during
     * the connection wait. The bind intent names the service action and an explicit package, and
     * BIND_AUTO_CREATE starts the service if needed.
     */
    private void bindPaymentService(Activity activity) {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reportFailure(intent.getStringExtra("operation_status"));
            }
        };

        IntentFilter statusFilter = new IntentFilter("com.dataphone.paylibservice.alphabank.action.OPERATION_STATUS_CHANGED");

        activity.registerReceiver(statusReceiver, statusFilter);

        serviceConnection = new PaymentServiceConnection();

        Intent welritecServiceIntent = new Intent();
        String welritecServiceClassName = "com.dataphone.paylibservice.aidl.alphabank.IPaymentService";
        welritecServiceIntent.setAction(welritecServiceClassName);

        String welritecServicePackage = "com.dataphone.paylibservice.alphabank";
        welritecServiceIntent.setPackage(welritecServicePackage);

        activity.bindService(welritecServiceIntent, serviceConnection,
                             Context.BIND_AUTO_CREATE);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    // Polls for up to 10 seconds until the bound payment service is available
    private boolean waitForService() {
        // Checks every 50 ms against a 10000 ms deadline, blocking the caller; an interrupt is
        // printed and polling continues.
        long timeout = System.currentTimeMillis() + 10000;

        while (System.currentTimeMillis() < timeout) {
            if (this.paymentService != null) {
                return true;
            }

            try {
                Thread.sleep(50L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // On giving up, it sends the failure text and a null action to the action callback.
        reportFailure("Таймаут подключения к приложению эквайринга");
        notifyAction(null);

        return false;
    }

    @Override
    public void pay(BigDecimal sum, String invoiceNumber) {
        // The timeout starts before connecting, so a slow bind uses part of the 330 s window.
        // It is cancelled once an answer arrives.
        this.refundFlag = false;
        startTimeout();

        if (!waitForService()) {
            return;
        }

        try {
            // Only the amount is passed, as a double (150.50 becomes 150.5); the nine remaining
            // arguments are null.
            Map map = paymentService.startPayment(sum.doubleValue(), null, null, null, null, null, null, null, null, null);
            cancelTimeout();
            String resultCode = (String) map.get("result_code");

            if ((resultCode != null) && (resultCode.equals("000"))) {
                notifyAction(buildAction(map, sum.floatValue()));
            } else {
                // The failure text joins code and description with a space: "05" and "X" give "05
                // X". Without a code, only the description is used.
                reportFailure(resultCode != null ? resultCode + " " + map.get("error_description") :
                              (String) map.get("error_description"));
                notifyAction(null);
            }
        } catch (RemoteException ex) {
            // Remote failures are reported as a null action.
            cancelTimeout();
            reportFailure(ex.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void reconcile() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                if (!waitForService()) return;
                // The result of getStatus is discarded. Only getTerminalInfo decides whether its
                // error description or the fixed success text is shown.
                paymentService.getStatus();

                Map map = paymentService.getTerminalInfo();

                if (map.get("error_description") != null)
                    MessageUtils.show(activityRef.get(),
                                         (String) map.get("error_description"));
                else {
                    MessageUtils.show(activityRef.get(), "Сверка итогов успешно завершена");
                }
            }
        });
    }

    @Override
    public String buildReceipt(Slip slipData) {
        return null;
    }

    @Override
    public void refund(CardPayAction action) {
        // Refund starts no new card operation: it fetches the receipt of the earlier one by its id
        // and turns it into an action flagged as a refund, carrying the original slip amount.
        startTimeout();

        if (!waitForService()) {
            return;
        }

        // Cleared again by pay, so only actions built by refund are marked as a refund.
        this.refundFlag = true;

        try {
            Map map = paymentService.getReceipt(action.getTransactionId());
            cancelTimeout();
            String resultCode = (String) map.get("result_code");

            if ((resultCode != null) && (resultCode.equals("000"))) {
                notifyAction(buildAction(map, action.getSlip().getAmount()));
            } else {
                reportFailure(resultCode != null ? resultCode + " " + map.get("error_description") :
                              (String) map.get("error_description"));
                notifyAction(null);
            }
        } catch (RemoteException ex) {
            cancelTimeout();
            reportFailure(ex.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void checkStatus(CardPayAction action) {
        // Hands queryStatus to App.executeAsync; the answer arrives through the result callback,
        // not the action callback.
        App.executeAsync(() -> queryStatus(action));
    }

    @Override
    public CardPaymentBase attachListeners(Activity activity,
            ActionCallback actionCallback,
            MessageCallback messageCallback,
            ResultCallback resultCallback,
            ListCallback listCallback,
            StatusCallback statusCallback,
            CompletionCallback completionCallback) {
        // Registers the receiver and binds before storing callbacks, so each attach call binds
        // again, including the base class shortcuts.
        bindPaymentService(activity);

        return super.attachListeners(activity,
                                     actionCallback,
                                     messageCallback,
                                     resultCallback,
                                     listCallback,
                                     statusCallback,
                                     completionCallback);
    }

    @Override
    public void release() {
        try {
            cancelTimeout();

            App.executeAsync(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() throws RemoteException {
                    if (paymentService != null) {
                        paymentService.reset();
                    }
                }
            });

            activityRef.get().unregisterReceiver(statusReceiver);
            activityRef.get().unbindService(serviceConnection);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Bridges bind callbacks into the paymentService field that waitForService polls.
     */
    private class PaymentServiceConnection implements ServiceConnection {
        private PaymentServiceConnection() {
        }

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            paymentService = PaymentService2.Stub.asInterface(iBinder);
        }

        /**
         * On disconnect, the field is cleared, the action listener receives a null action, and the
         * status receiver is unregistered.
         */
        public void onServiceDisconnected(ComponentName componentName) {
            paymentService = null;

            notifyAction(null);

            activityRef.get().unregisterReceiver(statusReceiver);
        }
    }
}
