/*
 * Runs card payments, refunds and status checks through a bound Android payment service whose
 * answers are maps. attachListeners registers a status receiver and requests the binding. Every
 * operation then polls awaitService until VtbServiceConnection supplies the binder. pay and refund
 * guard their remote call with a 330-second watchdog. A "000" result_code produces a CardPayAction
 * whose slip text joins the parts slip_1 to slip_5; on a failure, printSlip passes those parts to
 * SaveItemsTask. checkStatus and reconcile run on App.executeAsync and report through notifyResult
 * or a shown message.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.util.StringUtils2;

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
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.task.SaveItemsTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

import app.util.MessageUtils;
import vtb.VtbPaymentService;

public class VtbCardPayment extends CardPaymentBase {

    /**
     * Null until VtbServiceConnection receives the binder and again after a disconnect;
     * awaitService polls it.
     */
    private VtbPaymentService paymentService;
    private Timer timeoutTimer;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver statusReceiver;
    private boolean refundMode;

    /**
     * One-shot watchdog: after 330000 ms (5.5 minutes) without cancelTimeout, the Timer thread
     * sends a null action and the timeout message.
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
     * Builds the action for the listeners with the requested amount, the joined slip parts as
     * receipt text, the current refundMode, and a "reference/transaction" id.
     */
    private CardPayAction buildAction(Map mapAnswer, float amountAsked) {
        Slip slip = new Slip();
        slip.setAmount(amountAsked);
        // The slip text arrives split into the parts slip_1 .. slip_5
        StringBuilder sb = new StringBuilder();
        // i runs from 1 to 5 and absent parts are skipped; if only slip_1 and slip_3 exist, their
        // texts are joined with nothing between them.
        for(int i=1;i<6;i++) {
            String slipPart = (String) mapAnswer.get("slip_" + i);
            if (slipPart != null) {
                sb.append(slipPart);
            }
        }
        slip.setReceiptContent(sb.toString());
        CardPayAction cardPayAction = new CardPayAction();
        cardPayAction.setSlip(slip);
        cardPayAction.setProvider(CardProviderDtoType.DATAPHONE);
        // refundMode is set by refund and cleared by pay, so only refund actions are marked as
        // refunds.
        cardPayAction.setRefund(refundMode);
        // Refund and checkStatus split this id on "/" to get their two query arguments; a missing
        // key becomes the text null.
        cardPayAction.setTransactionId(mapAnswer.get("reference_number") + "/" + mapAnswer.get("transaction_number"));
        // The completion message goes through reportFailure, the same channel as the errors.
        reportFailure("Операция завершена");
        return cardPayAction;
    }

    /**
     * Collects the same slip parts as buildAction. When any text is present, it passes the lines
     * to SaveItemsTask; an answer with no parts starts no task.
     */
    private void printSlip(Map mapAnswer) {
        StringBuilder sb = new StringBuilder();
        for(int i=1;i<6;i++) {
            String slipPart = (String) mapAnswer.get("slip_" + i);
            if (slipPart != null) {
                sb.append(slipPart);
            }
        }
        if (!StringUtils2.isEmpty(sb.toString())) {
            // Splitting on "\n" turns "A\nB" into the items "A" and "B".
            new SaveItemsTask(Arrays.asList(sb.toString().split("\n")))
                    .start();
        }
    }

    /**
     * Forwards each broadcast's operation_status extra as a message, then requests the binding,
     * which completes later in VtbServiceConnection.
     */
    private void bindPaymentService(Activity activity) {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reportFailure(intent.getStringExtra("operation_status"));
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.dataphone.paylibservice.vtb.action.OPERATION_STATUS_CHANGED");
        activity.registerReceiver(statusReceiver, intentFilter);
        serviceConnection = new VtbServiceConnection();
        Intent intent = new Intent();
        intent.setAction("com.dataphone.paylibservice.aidl.vtb.IPaymentService");
        intent.setPackage("com.dataphone.paylibservice.vtb");
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing when no timer is armed; clearing the field lets startTimeout create a new
     * Timer.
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
        // Checks every 50 ms until the 10000 ms deadline, about 200 checks; interrupts are printed
        // and ignored.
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
            // The sum is passed as a double and the other nine arguments as null.
            Map mapAnswer = paymentService.startPayment(sum.doubleValue(), null, null, null, null, null, null, null, null, null);
            cancelTimeout();
            String resultCode = (String) mapAnswer.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                CardPayAction cardPayAction = buildAction(mapAnswer, sum.floatValue());
                notifyAction(cardPayAction);
            } else {
                // Any slip parts in a failed answer are handed on before the error message and the
                // null action go out.
                printSlip(mapAnswer);
                reportFailure(resultCode != null?resultCode+" "+mapAnswer.get("error_description"):(String) mapAnswer.get("error_description"));
                notifyAction(null);
            }
        } catch (RemoteException e) {
            // A remote failure cancels the watchdog and sends the exception message with a null
            // action.
            cancelTimeout();
            reportFailure(e.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void reconcile() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                if (!awaitService()) {
                    return;
                }
                // getStatus's result is discarded; only the getState answer decides which message
                // is shown.
                paymentService.getStatus();
                Map mapAnswer = paymentService.getState();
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
        // Returns no text; buildAction already stores the receipt in the Slip.
        return null;
    }

    /**
     * Looks the transaction up with queryInfo. On "000" it sends a new action flagged as a refund
     * that carries the original slip amount; otherwise it hands on the slip parts and sends a null
     * action.
     */
    @Override
    public void refund(CardPayAction cardPayAction) {
        startTimeout();
        if (!awaitService()) {
            return;
        }
        // Set only after the wait succeeds, so a failed wait leaves the previous mode unchanged.
        refundMode = true;
        try {
            String[] ids = cardPayAction.getTransactionId().split("/");
            Map mapAnswer = paymentService.queryInfo(ids[0], ids[1], null);
            cancelTimeout();
            String resultCode = (String) mapAnswer.get("result_code");
            if (resultCode != null && resultCode.equals("000")) {
                CardPayAction cardPayAction2 = buildAction(mapAnswer, cardPayAction.getSlip().getAmount());
                notifyAction(cardPayAction2);
            } else {
                printSlip(mapAnswer);
                reportFailure(resultCode != null?resultCode+" "+mapAnswer.get("error_description"):(String) mapAnswer.get("error_description"));
                notifyAction(null);
            }
        } catch (RemoteException e) {
            cancelTimeout();
            reportFailure(e.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void checkStatus(CardPayAction cardPayAction) {
        // No watchdog is armed here. A RemoteException from queryInfo is not caught in this block
        // and leaves run through its throws clause.
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                if (!awaitService()) {
                    return;
                }
                // Asks the service about the "reference/transaction" id, as refund does; only
                // "000" reports success.
                String[] ids = cardPayAction.getTransactionId().split("/");
                Map mapAnswer = paymentService.queryInfo(ids[0], ids[1], null);
                String resultCode = (String) mapAnswer.get("result_code");
                if (resultCode != null && resultCode.equals("000")) {
                    notifyResult(true);
                } else {
                    reportFailure(resultCode != null?resultCode+" "+mapAnswer.get("error_description"):(String) mapAnswer.get("error_description"));
                    notifyResult(false);
                }
            }
        });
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
        // Only requests the binding; operations still wait for it through awaitService.
        bindPaymentService(activity);
        return super.attachListeners(activity, al, ml, rl, cl, sl, cpl);
    }

    /**
     * Stops the watchdog, asks the service on a worker to release, then unregisters the receiver
     * and unbinds; exceptions are printed and swallowed.
     */
    @Override
    public void release() {
        try {
            cancelTimeout();
            App.executeAsync(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() throws RemoteException {
                    // Skips the remote release when no binder is currently held.
                    if (paymentService != null) {
                        paymentService.release();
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
     * Publishes the binder to the paymentService field that awaitService polls.
     */
    private class VtbServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            paymentService = VtbPaymentService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the field makes later operations wait again. Waiting listeners get a null
            // action, and status broadcasts stop arriving.
            paymentService = null;
            notifyAction(null);
            activityRef.get().unregisterReceiver(statusReceiver);
        }
    }

}
