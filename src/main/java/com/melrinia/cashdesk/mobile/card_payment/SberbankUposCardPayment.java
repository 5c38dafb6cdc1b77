/*
 * Runs card payments, refunds and reconciliation through an external acquiring app reached over a
 * bound AIDL service. Attaching listeners binds the service. Each operation starts a 330-second
 * timeout, waits up to five seconds for the binding, then calls the service, which answers on the
 * registered listener. onPrintCheck saves the slip through SavePairStep and tells the service
 * whether it printed. onTransactionCompleted combines that slip with refundMode and paymentAmount
 * into a CardPayAction. The completion, error and reconciliation callbacks cancel the timeout and
 * bring the app's activity back to the front, and release unregisters the listener and unbinds.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.util.DecimalUtils;
import app.util.ErrorLogger;
import app.task.KktTask;
import app.task.SavePairStep;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import ru.sberbank.uposdroidclient.UposClientAidlInterface;
import ru.sberbank.uposdroidclient.UposClientCallbackListener;

public class SberbankUposCardPayment extends CardPaymentBase {

    private UposClientAidlInterface uposService;
    private ServiceConnection serviceConnection;
    private UposClientCallbackListener callbackListener;
    /**
     * Set from the slip save in onPrintCheck and copied onto the next completed action; pay,
     * refund and reconcile reset it.
     */
    private boolean slipPrinted;
    private boolean refundMode;
    /**
     * Set by checkStatus, so completion and error also report a boolean result.
     */
    private boolean refundPending;
    /**
     * Slip text from the last print callback, minus an overlong first line; onTransactionCompleted
     * uses it and then clears it.
     */
    private String receiptText;
    private Timer timeoutTimer;
    private BigDecimal paymentAmount;

    private void startTimeout() {
        cancelTimeout();
        timeoutTimer = new Timer();
        // The delay is 5 * 60 * 1000 + 30 * 1000 = 330000 ms, five and a half minutes. If no
        // callback cancels it first, the operation ends with a null action and the app is brought
        // back.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                notifyAction(null);
                reportFailure("Таймаут ожидания ответа от банковского приложения");
                returnToApp();
            }
        }, 5 * 60 * 1000 + 30 * 1000);
    }

    private class UposServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // Binding completes asynchronously, so the listener is registered only once the stub
            // is available; from then on waitForConnection sees a non-null service.
            uposService = UposClientAidlInterface.Stub.asInterface(service);
            registerCallbackListener();
        }

        public void onServiceDisconnected(ComponentName className) {
            uposService = null;
            // Losing the service ends any running operation with a null action.
            notifyAction(null);
        }
    }

    private void registerCallbackListener() {
        try {
            callbackListener = new UposClientCallbackListener.Stub() {

                @Override
                public void onTransactionCompleted(String transactionId) {
                    cancelTimeout();
                    returnToApp();

                    // short pause before reporting the result
                    try {
                        // The 1.5 s pause runs on the callback's thread after the app is brought
                        // forward and before the result is reported.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                    }

                    CardPayAction action = new CardPayAction();
                    action.setProvider(CardProviderDtoType.SBERBANK);
                    action.setRefund(refundMode);
                    action.setTransactionId(transactionId);

                    Slip slip = new Slip();
                    // The slip text saved by onPrintCheck moves onto this action and is cleared,
                    // so it is not attached to a later operation.
                    slip.setReceiptContent(receiptText);
                    receiptText = null;
                    action.setSlip(slip);
                    action.setSlipPrintedOnPinPad(slipPrinted);

                    if (paymentAmount != null) {
                        action.getSlip().setAmount(paymentAmount.floatValue());
                    }


                    reportFailure("Операция завершена");
                    notifyAction(action);

                    // Only checkStatus sets refundPending, so ordinary operations report just the
                    // action.
                    if (refundPending) notifyResult(true);
                }

                @Override
                public void onTransactionError(int errorCode, String errorMessage) {
                    cancelTimeout();
                    returnToApp();
                    reportFailure("Ошибка " + errorCode + ": " + errorMessage);
                    // For a pending status check, the false result fires before the null action.
                    if (refundPending) notifyResult(false);

                    notifyAction(null);
                }

                @Override
                public void onPrintCheck(String receiptContent, int amountOfCopies) {
                    try {

                        String header = null;
                        receiptText = receiptContent;
                        // A first line longer than 100 characters is split off as the header, and
                        // the rest, starting with its line break, is saved as the body. For
                        // example, a first newline at index 120 gives a header of characters 0 to
                        // 119. With no newline, indexOf returns -1, so the whole text stays the
                        // body and the header is null.
                        if (receiptContent.indexOf("\n") > 100) {
                            receiptText = receiptContent.substring(receiptContent.indexOf("\n"));
                            header = receiptContent.substring(0, receiptContent.indexOf("\n"));
                        }

                        KktTask.Result2 result = new SavePairStep(receiptText, header).execute();
                        // For more than one copy the slip is saved a second time after the
                        // configured wait in seconds, and only the last save decides slipPrinted.
                        if (amountOfCopies > 1) {
                            Thread.sleep(Integer.valueOf(AppPreferences.getStringPref(StringPref.SLIP_RECEIPT_WAITING_TIME)) * 1000);
                            result = new SavePairStep(receiptText, header).execute();
                        }
                        slipPrinted = (Boolean) ((SavePairStep.BooleanResult) result.getValue()).getValue();
                        uposService.printCompleted(slipPrinted);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                        // Only the timeout is stopped and the service told false here; no action
                        // is sent from this path.
                        cancelTimeout();
                        slipPrinted = false;

                        try {
                            uposService.printCompleted(false);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        reportFailure(e.getMessage());
                    }

                }

                @Override
                public void onReconciliationCompleted() {
                    cancelTimeout();
                    returnToApp();
                    // Reconciliation completion is signalled as a null list.
                    notifyList(null);
                }
            };
            uposService.registerUposClientCallbackListener(callbackListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void returnToApp() {
        // Starts the attached activity's own class with REORDER_TO_FRONT, which brings an existing
        // instance forward instead of creating a new one.
        Intent intent = new Intent(activityRef.get(), activityRef.get().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityRef.get().startActivity(intent);
    }

    private void bindUposService(Activity activity) {
        serviceConnection = new UposServiceConnection();
        Intent intent = new Intent(UposClientAidlInterface.class.getName());
        // The explicit component names the acquiring app's service, and BIND_AUTO_CREATE starts
        // that service if it is not running.
        ComponentName cn = new ComponentName("ru.sberbank.uposdroidclient",
                "ru.sberbank.uposdroidclient.aidl.UposClientAidlService");
        intent.setComponent(cn);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    private boolean waitForConnection() {
        // Because binding is asynchronous, this polls every 50 ms for up to 5000 ms and blocks the
        // calling thread meanwhile. On timeout the operation ends with a message and a null
        // action.
        long timeout = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < timeout) {
            if (uposService != null) {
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
    public void pay(BigDecimal amount, String reference) {
        startTimeout();
        try {
            if (!waitForConnection()) return;
            receiptText = null;
            slipPrinted = false;
            refundMode = false;
            // Kept so the completed action carries the amount; the service itself gets it as a
            // string from DecimalUtils.toMinorUnits.
            paymentAmount = amount;

            String sum = Long.toString(DecimalUtils.toMinorUnits(amount));
            uposService.startPayment(sum, "643", true);
        } catch (RemoteException e) {
            cancelTimeout();
            reportFailure(e.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void reconcile() {
        startTimeout();
        try {
            if (!waitForConnection()) return;
            receiptText = null;
            slipPrinted = false;
            uposService.startReconciliation(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildReceipt(Slip slip) {
        if (slip.getReceiptContent() != null) {
            return new StringBuilder()
                .append(slip.getReceiptContent())
                .append("\n")
                .append("\n")
                .append("\n").toString();
        }
        return "";
    }

    @Override
    public void refund(CardPayAction action) {
        startTimeout();
        try {
            if (!waitForConnection()) return;
            receiptText = null;
            slipPrinted = false;
            refundMode = true;
            // The amount and original transaction id come from the stored action, where the
            // completed payment put them.
            paymentAmount = BigDecimal.valueOf(action.getSlip().getAmount());
            String sum = Long.toString(DecimalUtils.toMinorUnits(new BigDecimal(action.getSlip().getAmount())));
            uposService.startRefund(sum, "643", true, action.getTransactionId());
        } catch (RemoteException e) {
            cancelTimeout();
            reportFailure(e.getMessage());
            notifyAction(null);
        }
    }

    @Override
    public void checkStatus(CardPayAction prevAction) {
        // A status check here is a refund of the earlier action that also reports through the
        // result callback.
        refundPending = true;
        refund(prevAction);
    }

    @Override
    public CardPaymentBase attachListListener(Activity activity, ListCallback callback) {
        // Attaches only the list callback, but the service is still bound.
        attachListeners(activity, null, null, null, callback, null, null);
        return this;
    }

    @Override
    public CardPaymentBase attachListeners(Activity activity, ActionCallback actionCallback, MessageCallback messageCallback, ResultCallback resultCallback, ListCallback listCallback, StatusCallback statusCallback, CompletionCallback completionCallback) {
        // Every attach binds again with a new ServiceConnection, which replaces the one release
        // will unbind.
        bindUposService(activity);
        return super.attachListeners(activity, actionCallback, messageCallback, resultCallback, listCallback, statusCallback, completionCallback);
    }

    @Override
    public void release() {
        try {
            cancelTimeout();
            // The listener is unregistered only while the service is connected. Any exception
            // here, including from the activity reference, is printed and swallowed.
            if (uposService != null) uposService.unregisterUposClientCallbackListener(callbackListener);
            activityRef.get().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
