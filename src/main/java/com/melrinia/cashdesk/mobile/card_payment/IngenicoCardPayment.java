/*
 * Drives card payments, refunds and batch closing through AIDL services in the package
 * com.alnolix.aecr. attachListeners binds the payment, transaction-log and batch services. Their
 * connection callbacks store the proxies and register the two listener stubs, and release unbinds
 * them. pay, refund and reconcile each arm a 330-second timer, poll up to 5 seconds for the proxy
 * they need, then send a request that uses the first TID. Results arrive later on the listener
 * stubs, which read the refund flag and amount saved by the latest request to build the
 * CardPayAction passed to notifyAction.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.alnolix.service.batch.BatchCloseRequest;
import com.alnolix.service.batch.BatchService;
import com.alnolix.service.batch.OnBatchCloseResultListener;
import com.alnolix.service.payment.OnTransactionResultListener;
import com.alnolix.service.payment.PaymentData;
import com.alnolix.service.payment.PaymentService;
import com.alnolix.service.payment.TidInfo;
import com.alnolix.service.payment.TransactionActionRequest;
import com.alnolix.service.payment.TransactionRequest;
import com.alnolix.service.transactions.TransactionLogService;

import app.util.MessageUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * Bridges the cashdesk card-payment interface to the payment, transaction-log and batch services
 * of the package "com.alnolix.aecr", which it reaches through bound AIDL services. Results come
 * back asynchronously through the two listener stubs.
 */
public class IngenicoCardPayment extends CardPaymentBase {

    /**
     * Each proxy is set in its connection's onServiceConnected and cleared in
     * onServiceDisconnected. The wait methods poll these fields, so null means the service is not
     * bound yet or has been lost.
     */
    private PaymentService paymentService;
    private ServiceConnection paymentServiceConnection;
    private TransactionLogService transactionLogService;
    private ServiceConnection transactionLogServiceConnection;
    private BatchService batchService;
    private ServiceConnection batchServiceConnection;

    private OnTransactionResultListener.Stub transactionResultListener;
    private OnBatchCloseResultListener.Stub batchCloseResultListener;
    /**
     * Set by pay (false) and refund (true), and read by TransactionResultListener when a result
     * arrives, so a result is matched only to the most recent request.
     */
    private boolean refund;
    /**
     * Saved by pay and refund for the same listener, which copies it into the slip of the
     * resulting action.
     */
    private BigDecimal amount;
    
    /**
     * At most one timer exists, because armTimeout cancels any previous one before creating a new
     * one.
     */
    private Timer timeoutTimer;

    /**
     * The delay is 5 * 60 * 1000 + 30 * 1000 = 330000 ms, five and a half minutes. When it fires
     * on the Timer thread, it reports a null action and then a timeout message.
     */
    private void armTimeout() {
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                notifyAction(null);
                reportFailure("Таймаут ожидания ответа от банковского приложения");
            }
        }, 5 * 60 * 1000 + 30 * 1000);
    }

    /**
     * The field is copied to a local, so cancel and purge act on the same timer. A second call
     * finds null and does nothing.
     */
    private void cancelTimeout() {
        Timer timer = timeoutTimer;
        if (timer != null) {
            timer.cancel();
            timeoutTimer = null;
            timer.purge();
        }
    }

    private class PaymentServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            paymentService = PaymentService.Stub.asInterface(service);
            try {
                // Registers the result listener as soon as the proxy exists. Any exception from
                // the registration is swallowed.
                paymentService.addOnTransactionResultListener(transactionResultListener);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            paymentService = null;
        }
    }

    private class TransactionLogServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            transactionLogService = TransactionLogService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            transactionLogService = null;
        }
    }

    private class BatchServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            batchService = BatchService.Stub.asInterface(service);
            try {
                batchService.addBatchCloseListener(batchCloseResultListener);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            batchService = null;
        }
    }


    /**
     * Polls the field every 50 ms for up to 5000 ms, about 100 checks, because binding completes
     * asynchronously through PaymentServiceConnection. An interrupt is printed and the loop goes
     * on. On timeout it reports a failure and a null action and returns false, and callers stop.
     */
    private boolean waitForPaymentService() {
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until) {
            if (paymentService != null) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // timed out
        reportFailure("Таймаут подключения к приложению эквайринга");
        notifyAction(null);
        return false;
    }

    /**
     * Uses the same 5-second, 50 ms polling as waitForPaymentService, but for the batch proxy.
     */
    private boolean waitForBatchService() {
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until) {
            if (batchService != null) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // timed out
        reportFailure("Таймаут подключения к приложению эквайринга");
        notifyAction(null);
        return false;
    }

    @Override
    public void pay(BigDecimal amt, String opCode) {
        // The timer is armed before the wait, so the 330-second limit also covers the connection
        // wait.
        armTimeout();
        try {
            if (!waitForPaymentService()) return;

            // If the permission is missing, a request with code 1 is shown, but the method goes on
            // and sends the payment without waiting for the answer.
            if (ContextCompat.checkSelfPermission((Context)activityRef.get(), "com.alnolix.payment.permission.MAKE_PAYMENT")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activityRef.get(),
                        new String[]{"com.alnolix.payment.permission.MAKE_PAYMENT"},
                        1);
            }

            // Saved before the request is sent, so the listener can copy them into the resulting
            // action.
            amount = amt;
            refund = false;

            List<TidInfo> tidList = paymentService.getTids();

            TransactionRequest transactionRequest = new TransactionRequest();
            transactionRequest.setAction("com.alnolix.payment.PURCHASE");
            transactionRequest.setAmount(amount);
            // Uses the first TID returned; an empty list throws IndexOutOfBoundsException.
            transactionRequest.setTid(tidList.get(0).getTid());
            transactionRequest.setCurrency(Currency.getInstance("RUB"));

            paymentService.pay(transactionRequest);


        } catch (RemoteException e) {
            // A remote failure is rethrown unchecked here, while refund and reconcile ignore it.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reconcile() {
        // The work is handed to App.executeAsync, and both the timer and the batch-service wait
        // run inside it.
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                armTimeout();
                if (!waitForBatchService()) return;
                try {
                    // The TID list is read from the payment proxy, and the first entry is used, as
                    // in pay.
                    List<TidInfo> tidList = paymentService.getTids();
                    BatchCloseRequest request = new BatchCloseRequest();
                    request.setTid(tidList.get(0).getTid());
                    // Closes only the batch type. Completion is reported to
                    // BatchCloseResultListener.
                    request.setTypes(Collections.singleton("com.alnolix.payment.batch.type.BATCH"));
                    batchService.closeBatch(request);
                } catch (RemoteException ignore) {

                }
            }
        });
    }

    @Override
    public void refund(CardPayAction operation) {
        armTimeout();
        if (!waitForPaymentService()) return;
        refund = true;
        try {
            
            List<TidInfo> tidList = paymentService.getTids();

            TransactionActionRequest request = new TransactionActionRequest();
            request.setAction("com.alnolix.payment.REFUND");
            // Going through String.valueOf keeps the float's short decimal form. For example,
            // 12.3f gives BigDecimal 12.3, while new BigDecimal(12.3f) would give
            // 12.30000019073486328125.
            amount = new BigDecimal(String.valueOf(operation.getSlip().getAmount()));
            request.setAmount(amount);
            request.setTid(tidList.get(0).getTid());
            request.setCurrency(Currency.getInstance("RUB"));
            // The ID is split in the reference/uuid form that onComplete builds. Part 0 goes to
            // the rrn extra and part 1 must parse as a UUID. An ID without a slash throws
            // ArrayIndexOutOfBoundsException, and a malformed UUID throws
            // IllegalArgumentException; only RemoteException is caught below.
            String[] refInfo = operation.getTransactionId().split("/");
            request.getExtras().putString("rrn", refInfo[0]);
            request.setUuid(UUID.fromString(refInfo[1]));
            // Sent through update as an action on the earlier transaction. Its result comes back
            // to the same transaction listener, with refund set to true.
            paymentService.update(request);
        } catch (RemoteException ignore) {

        }
    }

    @Override
    public void checkStatus(CardPayAction operation) {
        // There is no separate status query; this sends the same refund request as refund.
        refund(operation);
    }

    @Override
    public String buildReceipt(Slip slip) {
        // Returns an empty receipt; actions from this provider are flagged as printed on the pin
        // pad.
        return "";
    }

    @Override
    public CardPaymentBase attach(Activity activity) {
        // Binds the services with every callback null.
        return attachListeners(activity, null, null, null, null, null, null);
    }

    @Override
    public CardPaymentBase attachListeners(Activity activity, ActionCallback actionCallback, MessageCallback messageCallback, ResultCallback resultCallback, ListCallback listCallback, StatusCallback statusCallback, CompletionCallback completionCallback) {
        // Binding only starts here. The proxies arrive later through the connection callbacks,
        // which is why each request polls for its proxy.
        bindServices(activity);

        return super.attachListeners(activity, actionCallback, messageCallback, resultCallback, listCallback, statusCallback, completionCallback);
    }

    private class TransactionResultListener extends OnTransactionResultListener.Stub {
        
        @Override
        public void onComplete(int resultCode, PaymentData paymentData) {
            // Code 0 is the only success path. The transaction ID joins the reference and the UUID
            // with a slash, the format that refund splits.
            if (resultCode == 0) {
                CardPayAction action = new CardPayAction();
                action.setProvider(CardProviderDtoType.INGENICO);
                action.setRefund(refund);
                action.setTransactionId(paymentData.getTransactionReference() + "/" + paymentData.getUuid());
                action.setSlipPrintedOnPinPad(true);
                action.setSlip(new Slip());
                if (amount != null) {
                    // The amount is narrowed to float. It stays unset when no pay() or refund()
                    // call set an amount.
                    action.getSlip().setAmount(amount.floatValue());
                }
                // The completion message goes through reportFailure before the action is
                // delivered.
                reportFailure("Операция завершена");
                notifyAction(action);
            } else {
                // Codes -1, 500 and 501 only report a result of true, and 401 is dropped silently.
                // Any other code, say 3, reports a message ending in ": 3".
                if (resultCode == -1 ||
                        resultCode == 500 ||
                        resultCode == 501) {
                    notifyResult(true);
                } else if (resultCode != 401) {
                    reportFailure("Ошибка оплаты: " + resultCode);
                }
            }
        }
    }

    private class BatchCloseResultListener extends OnBatchCloseResultListener.Stub {
        @Override
        public void onCompleted(int resultCode, List transactionIdList) {
            // Only code -1 shows a message; every other code is ignored.
            if (resultCode == -1) {
                MessageUtils.showMessage(activityRef.get(), "Сверка итогов успешно завершена");
            }
        }
    }

    @Override
    public void release() {
        try {
            // The timer is stopped first so it cannot fire after teardown.
            cancelTimeout();

            if (paymentService != null ) {
                paymentService.removeOnTransactionResultListener(transactionResultListener);
            }
            // All steps share one try, so an exception in one step skips the steps after it and is
            // only printed.
            activityRef.get().unbindService(paymentServiceConnection);
            activityRef.get().unbindService(transactionLogServiceConnection);
            activityRef.get().unbindService(batchServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindServices(Activity activity) {
        paymentServiceConnection = new PaymentServiceConnection();
        Intent pIntent = new Intent();
        pIntent.setAction("com.alnolix.service.payment.PAYMENT_SERVICE");
        pIntent.setPackage("com.alnolix.aecr");
        // Setting both the action and the package makes each intent explicit, as binding requires.
        // BIND_AUTO_CREATE starts the service if it is not running.
        activity.bindService(pIntent, paymentServiceConnection, Context.BIND_AUTO_CREATE);

        transactionLogServiceConnection = new TransactionLogServiceConnection();
        Intent tIntent = new Intent();
        tIntent.setAction("com.alnolix.service.transactions.TRANSACTION_LOG_SERVICE");
        tIntent.setPackage("com.alnolix.aecr");
        activity.bindService(tIntent, transactionLogServiceConnection, Context.BIND_AUTO_CREATE);

        batchServiceConnection = new BatchServiceConnection();
        Intent btIntent = new Intent();
        btIntent.setAction("com.alnolix.service.batch.BATCH_SERVICE");
        btIntent.setPackage("com.alnolix.aecr");
        activity.bindService(btIntent, batchServiceConnection, Context.BIND_AUTO_CREATE);

        // The stubs are created here, and the connection callbacks read these fields when they
        // register them.
        transactionResultListener = new TransactionResultListener();
        batchCloseResultListener = new BatchCloseResultListener();
    }
}
