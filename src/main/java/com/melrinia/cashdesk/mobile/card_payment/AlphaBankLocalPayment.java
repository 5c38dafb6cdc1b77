/*
 * Runs card payments, refunds and reconciliation against a bank acquiring app reached through
 * WelritecServiceClient, and reports outcomes through the CardPaymentBase callbacks.
 * attachListeners creates the client, and pay, refund and reconcile first wait up to 10 s for it
 * to report bound. pay and refund arm a 330 s timer, make one blocking remote call and cancel the
 * timer. On result code "000" they build a CardPayAction whose slip holds the whole response map
 * as JSON; any other outcome delivers a null action. The refundFlag field carries the mode from
 * pay or refund into buildPaymentAction, and release closes and unbinds the client in an async
 * task.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.os.RemoteException;

import app.json.JsonUtils;
import app.service.WelritecServiceClient;
import app.util.MessageUtils;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * Same flow as the service variant, but it goes through WelritecServiceClient, stores the whole
 * response as JSON, and uses a compound transaction id.
 */
public class AlphaBankLocalPayment extends CardPaymentBase implements WelritecServiceClient.WelritecListener {

    private String pendingTransactionId;
    private Timer timeoutTimer;
    private WelritecServiceClient paymentApi;
    private boolean refundFlag;

    /**
     * Arms a one-shot timer of 5 * 60 * 1000 + 30000 = 330000 ms, after first cancelling any
     * earlier timer so an old deadline cannot fire into a new operation. On expiry it sends a null
     * action and a timeout text from the Timer thread.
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
     * The client counts as ready only when it exists and reports itself bound; onConnected does
     * nothing, so this polled check is the only readiness signal.
     */
    private boolean isServiceReady() {
        return (this.paymentApi != null) && (this.paymentApi.isBound());
    }

    /**
     * The response map is modified in place: a "REFUND" entry of "true" or "false" is added before
     * serialization, so the stored JSON records the mode.
     */
    private CardPayAction buildPaymentAction(Map params, BigDecimal sum) {
        params.put("REFUND", String.valueOf(refundFlag));

        Slip data = new Slip();
        data.setReceiptContent(JsonUtils.toJson(params));
        data.setAmount(sum != null ? sum.floatValue() : 0.0F);

        CardPayAction action = new CardPayAction();
        action.setSlip(data);
        action.setProvider(CardProviderDtoType.DATAPHONE);
        action.setRefund(refundFlag);
        // Compound id such as "123456/42" built from reference_number and invoice_number; refund
        // splits it back on "/". A missing key becomes the text "null".
        action.setTransactionId(params.get("reference_number") + "/" + params.get("invoice_number"));

        reportFailure("Операция завершена");

        return action;
    }

    private void createPaymentApi(Activity activity) {
        this.paymentApi = new WelritecServiceClient(activity, this);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    // Polls for up to 10 seconds until the payment client is bound
    private boolean waitForService() {
        // Checks every 50 ms against a 10000 ms deadline, which is about 200 polls, blocking the
        // calling thread the whole time.
        long timeout = System.currentTimeMillis() + 10000;

        while (System.currentTimeMillis() < timeout) {
            if (isServiceReady()) {
                return true;
            }

            try {
                Thread.sleep(50L);
            } catch (InterruptedException ex) {
                // An interrupt is only printed, and the loop keeps polling until the deadline.
                ex.printStackTrace();
            }
        }

        // On giving up, the operation timer is stopped before the failure text and the null action
        // are sent, so its later expiry cannot add a second null action.
        cancelTimeout();
        reportFailure("Таймаут подключения к приложению эквайринга");
        notifyAction(null);

        return false;
    }

    @Override
    public void onConnected() {
    }

    public void pay(BigDecimal sum, String invoiceNumber) {
        startTimeout();
        refundFlag = false;

        if (!waitForService()) {
            return;
        }

        try {
            Map map = null;

            if (null != sum) {
                map = paymentApi.makePayment(sum.doubleValue(), null, null, null, null, null, null, null, null, null);
                cancelTimeout();
            }

            String resultCode = (String) map.get("result_code");

            if ((resultCode != null) && (resultCode.equals("000"))) {
                notifyAction(buildPaymentAction(map, sum));
            } else {
                // The failure text joins code and description with a space: code "05" with
                // description "X" gives "05 X". Without a code, only the description is used.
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

    public void reconcile() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() throws RemoteException {
                if (!waitForService()) return;
                paymentApi.getSettings();
                Map map = paymentApi.getOperationInfo();

                if (map.get("error_description") != null)
                    MessageUtils.show(activityRef.get(),
                                         (String) map.get("error_description"));
                else {
                    MessageUtils.show(activityRef.get(), "Сверка итогов успешно завершена");
                }
            }
        });
    }

    public String buildReceipt(Slip slipData) {
        return null;
    }

    @Override
    public void onStatusChanged(String message) {
        reportFailure(message);
    }

    public void refund(CardPayAction action) {
        pendingTransactionId = pendingTransactionId;
        startTimeout();

        if (!waitForService()) return;

        refundFlag = true;

        try {
            // Transaction id is stored as "<reference number>/<invoice number>"
            String[] transactionInfo = action.getTransactionId().split("/");

            // Index 0 is the reference number and index 1 the invoice number, so "123456/42"
            // queries ("123456", null, "42").
            Map map = paymentApi.queryOperation(transactionInfo[0], null, transactionInfo[1]);
            cancelTimeout();
            String resultCode = (String) map.get("result_code");

            if ((resultCode != null) && (resultCode.equals("000"))) {
                notifyAction(buildPaymentAction(map, new BigDecimal(action.getSlip().getAmount())));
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

    /**
     * Ignores the given action: it closes the client session in an async task and always reports a
     * true result.
     */
    public void checkStatus(CardPayAction action) {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            public void run() throws RemoteException {
                paymentApi.closeSession();

                notifyResult(true);
            }
        });
    }

    public CardPaymentBase attachListeners(Activity activity,
            ActionCallback actionCallback,
            MessageCallback messageCallback,
            ResultCallback resultCallback,
            ListCallback listCallback,
            StatusCallback statusCallback,
            CompletionCallback completionCallback) {
        // The client is created before the callbacks are stored. Every attach call, including the
        // base class shortcuts that route through attachListeners, creates a new client.
        createPaymentApi(activity);

        return super.attachListeners(activity,
                                     actionCallback,
                                     messageCallback,
                                     resultCallback,
                                     listCallback,
                                     statusCallback,
                                     completionCallback);
    }

    /**
     * The timer is cancelled at once. Closing, unbinding and clearing the client happen later in
     * the async task, and only if the client is still bound; otherwise the reference is kept.
     */
    public void release() {
        try {
            cancelTimeout();

            App.executeAsync(new AsyncExecutor.RunnableEx() {
                @Override
                public void run() throws RemoteException {
                    if (isServiceReady()) {
                        paymentApi.closeSession();
                        paymentApi.unbind();
                        paymentApi = null;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
