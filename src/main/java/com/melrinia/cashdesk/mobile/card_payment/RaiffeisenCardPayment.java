/*
 * Takes payments and refunds through the bank's QR e-commerce API. A payment registers a dynamic
 * QR code, and a refund asks for a refund of an earlier order. Both then poll the operation's
 * status once a second on a Timer until a final status arrives. pay and refund hand the work to
 * App.submitTask, and the background step stores transactionId, amount and refundMode, which the
 * polling task reads from its own timer thread. Results leave through notifyAction, null on
 * failure and a built CardPayAction on success, while status texts go out through reportFailure.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.BuildType;
import com.melrinia.cashdesk.mobile.models.RaiffeisenSettings;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.raiffeisen.RaiffeisenProtocol;
import com.melrinia.cashdesk.raiffeisen.bean.QrPayment;
import com.melrinia.cashdesk.raiffeisen.bean.QrRefundResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrRegistrationResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrType;

import app.log.Logger2;
import app.log2.ServerLogger;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RaiffeisenCardPayment extends CardPaymentBase {
    public static String PRODUCTION_URL = "https://e-commerce.raiffeisen.ru/";
    public static String TEST_URL = "https://test.ecom.raiffeisen.ru/";

    private RaiffeisenProtocol protocol;
    private RaiffeisenSettings settings;
    private boolean refundMode;
    private String transactionId;
    private BigDecimal amount;
    private Timer statusTimer;

    public RaiffeisenCardPayment(RaiffeisenSettings settings) {
        this.settings = settings;
        try {
            // The DEBUG connection type selects the test endpoint and any other type the
            // production one. Every protocol message passes through logRequest. Construction
            // errors are rethrown unchecked, so a bad setup fails in the constructor.
            protocol = new RaiffeisenProtocol(settings.getConnectionType() == BuildType.DEBUG ? TEST_URL : PRODUCTION_URL, RaiffeisenCardPayment::logRequest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void startStatusPolling() {
        // Any earlier timer is cancelled first, so at most one status poll runs for this object.
        cancelStatusPolling();
        statusTimer = new Timer();
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // A finished or failed operation clears transactionId, so a tick that runs
                    // after that does nothing.
                    if (transactionId == null) return;

                    String resultCode, paymentStatus, order;

                    // A refund is queried by the locally generated refund id and reports that id
                    // as the order. A payment is queried by the QR id and reports the order from
                    // the response.
                    if (refundMode) {
                        QrRefundResponse response = protocol.getRefund(settings.getSecretKey(), transactionId);
                        resultCode = response.getCode();
                        paymentStatus = response.getRefundStatus();
                        order = transactionId;
                    } else {
                        QrPayment response = protocol.getQrPayment(settings.getSecretKey(), transactionId);
                        resultCode = response.getCode();
                        paymentStatus = response.getPaymentStatus();
                        order = response.getOrder();
                    }

                    if ("SUCCESS".equals(resultCode)) {
                        // Polling goes on for NO_INFO in both modes and for IN_PROGRESS only for
                        // payments; a refund's IN_PROGRESS counts as success below. A status that
                        // matches no branch also leaves the timer running.
                        if (paymentStatus.contains("NO_INFO")
                            || !refundMode && paymentStatus.contains("IN_PROGRESS"))
                            return;

                        if (paymentStatus.contains("ERROR")
                            || paymentStatus.contains("DECLINED")) {
                            transactionId = null;
                            notifyAction(null);
                            reportFailure("Ошибка выполнения операции\n" + paymentStatus);
                            cancelStatusPolling();
                        } else if (paymentStatus.equals("SUCCESS")
                            || refundMode && (paymentStatus.contains("IN_PROGRESS")
                                || paymentStatus.contains("COMPLETED"))) {
                            // A payment needs the exact status SUCCESS, while a refund also ends
                            // on IN_PROGRESS or COMPLETED. For example, a refund polled with
                            // IN_PROGRESS stops here, but a payment with that status keeps
                            // waiting.
                            notifyAction(buildRefundAction(order));
                            reportFailure("Операция завершена");
                            transactionId = null;
                            cancelStatusPolling();
                        }
                    } else {
                        // A result code other than SUCCESS ends the operation as a failure,
                        // whatever the status says.
                        transactionId = null;
                        notifyAction(null);
                        reportFailure("Ошибка выполнения операции\n" + paymentStatus);
                        cancelStatusPolling();
                    }
                } catch (IOException e) {
                    // An I/O error is reported and logged but the timer keeps running, so the next
                    // tick asks again.
                    reportFailure("Ошибка " + e.getMessage());
                    ServerLogger.instance.logException(e);
                }
            }
        }, 1000L, 1000L);
    }

    private void startRefund(CardPayAction action) {
        try {
            refundMode = true;
            // The new random id names this refund to the bank and is the id polled afterwards.
            // action.getTransactionId() is the order of the original payment.
            transactionId = UUID.randomUUID().toString();
            // Going through String.valueOf keeps the float's short decimal form. For example,
            // 10.1f becomes 10.1 rather than its exact binary value 10.1000003814697265625.
            amount = new BigDecimal(String.valueOf(action.getSlip().getAmount()));
            QrRefundResponse response = protocol.refund(amount, action.getTransactionId(), transactionId, null, settings.getSecretKey());
            if (response.getCode().contains("SUCCESS")) {
                // Polling starts only once the bank accepts the request. Otherwise the returned
                // code is shown and a null action ends the operation.
                startStatusPolling();
                reportFailure("Ожидание выполнения возврата");
            } else {
                notifyAction(null);
                reportFailure(response.getCode());
            }
        } catch (Throwable e) {
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            ServerLogger.instance.logException(e);
        }
    }

    private static void logRequest(String message) {
        // A message that mentions any credential keyword is replaced as a whole, not just the
        // secret part.
        if (message.contains("Authorization") || message.contains("password") || message.contains("access_token")) {
            message = "****** secrets ******";
        }
        // The network-journal preference decides whether the line goes to the server log or only
        // to the local log.
        if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL))
            ServerLogger.instance.log(message);
        else
            Logger2.log(message);
    }

    private void startRegistration(BigDecimal amount) {
        try {
            this.amount = amount;
            refundMode = false;
            // Each registration uses a fresh random order id, the current time, a dynamic QR type
            // and the merchant id from settings.
            QrRegistrationResponse response = protocol.register(
                UUID.randomUUID().toString(),
                new Date(),
                QrType.QRDynamic,
                settings.getMerchantId(),
                amount);

            if (response.getCode().equals("SUCCESS")) {
                // The returned QR id is what the status poll queries. The payload goes to the
                // warning callback before polling starts.
                transactionId = response.getQrId();
                reportWarning(response.getPayload());
                startStatusPolling();
                reportFailure("Покажите QR покупателю");
            } else {
                notifyAction(null);
                reportFailure(response.getCode());
            }
        } catch (Throwable e) {
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            ServerLogger.instance.logException(e);
        }
    }

    private CardPayAction buildRefundAction(String order) {
        // Serves both outcomes: the refund flag comes from refundMode, and the transaction id is
        // the order chosen by the poll.
        CardPayAction action = new CardPayAction();
        action.setProvider(CardProviderDtoType.RAIFFEISEN);
        action.setRefund(refundMode);
        action.setSlipPrintedOnPinPad(true);
        action.setTransactionId(order);
        // The amount goes on the slip, where a later refund of this action reads it.
        Slip slip = new Slip();
        slip.setAmount(amount.floatValue());
        action.setSlip(slip);
        return action;
    }

    private void cancelStatusPolling() {
        // Also called from inside the polling task; Timer.cancel there lets the current run finish
        // and stops later ones.
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }
    }

    @Override
    public void pay(BigDecimal amount, String reference) {
        // The registration runs through App.submitTask, so its network calls stay off the caller's
        // thread.
        App.submitTask(() -> startRegistration(amount));
    }

    @Override
    public String buildReceipt(Slip slip) {
        return null;
    }

    @Override
    public void refund(CardPayAction actionParam) {
        // refundMode is set at once, before the background task runs, and startRefund sets it
        // again.
        refundMode = true;
        App.submitTask(() -> startRefund(actionParam));
    }

    @Override
    public void checkStatus(CardPayAction prevAction) {
        // Status checks are not supported here, so callers get an unchecked exception.
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void release() {
        cancelStatusPolling();
    }
}
