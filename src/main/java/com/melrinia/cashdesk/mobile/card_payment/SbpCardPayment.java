/*
 * Runs SBP QR payments and refunds through the protocol client on a background task, reports
 * progress through the base class's reportFailure and reportWarning, and ends each flow with
 * notifyAction. A payment registers a QR code and shows its payload, then a one-second timer polls
 * the operation status until it is accepted or rejected. A refund checks whether it is possible,
 * requests it, checks its status once, and hands over to the same timer when the status answer is
 * code 2. The fields qrcId, operId, refund and amount are shared between the submitting task and
 * the timer thread, and the protocol client is created lazily on first use.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.log2.ServerLogger;
import app.util.ErrorLogger;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.ibank_sbp.IbankSbpProtocol;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundPrepareResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.PaymentRefundStatusResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentOperationStatusResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentRegistrationResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.IbankSbpSettings;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import app.log.Logger2;
import okhttp3.logging.HttpLoggingInterceptor;

public class SbpCardPayment extends CardPaymentBase {
    private IbankSbpSettings settings;
    /**
     * Null until the first pay or refund; initProtocol creates it once and it is reused
     * afterwards.
     */
    private IbankSbpProtocol protocol;
    /**
     * Set from a successful payment registration and polled by the timer in payment mode;
     * showFailure clears it.
     */
    private String qrcId;
    /**
     * Refund operation id from the refund check; used by the refund status requests and as the
     * transaction id of the refund action.
     */
    private String operId;
    /**
     * Selects which status request the timer makes and the refund flag of the action that
     * createAction builds.
     */
    private boolean refund;
    /**
     * Kept so that createAction can put it on the slip.
     */
    private BigDecimal amount;
    private Timer timer;

    public SbpCardPayment(IbankSbpSettings settings) {
        this.settings = settings;
    }

    /**
     * Example: code 1 with description "x" gives "Код ответа 1: x"; a null code with an empty
     * description gives null, and showFailure then skips that message.
     */
    private String buildErrorMessage(Long responseCode, String description) {
        StringBuilder errorMessageBuilder = new StringBuilder();
        if (responseCode != null) {
            errorMessageBuilder.append("Код ответа ")
                    .append(responseCode)
                    .append(":");
        }
        if (!StringUtils2.isEmpty(description)) {
            errorMessageBuilder.append(" ")
                    .append(description);
        }
        var res = errorMessageBuilder.toString();
        return StringUtils2.isEmpty(res) ? null : res;
    }

    /**
     * Ends a flow as failed. Clearing both ids makes any timer tick still pending return early,
     * and notifyAction(null) signals that there is no action result.
     */
    private void showFailure(String errorMessage, String commonMessage) {
        stopPolling();
        qrcId = null;
        operId = null;
        if (!StringUtils2.isEmpty(errorMessage)) {
            reportFailure(errorMessage);
        }
        if (!StringUtils2.isEmpty(commonMessage)) {
            reportFailure(commonMessage);
        }
        notifyAction(null);
    }

    private void initProtocol() {
        try {
            // Only the base URL and account are required; the token is not checked. This exception
            // is wrapped again below, and the Throwable catch in the callers reports it.
            if (StringUtils2.isEmpty(settings.getBaseUrl()) || StringUtils2.isEmpty(settings.getAccount())) {
                throw new RuntimeException("Неполная конфигурация");
            }
            this.protocol = new IbankSbpProtocol(
                    settings.getToken(),
                    settings.getBaseUrl(),
                    new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            // Lines that may carry credentials are masked before logging
                            String log = s;
                            if (s.contains("Authorization") || s.contains("password") || s.contains("access_token")) {
                                log = "****** secrets ******";
                            }
                            ErrorLogger.log(log);
                            // ErrorLogger always receives the line; the NETWORK_JOURNAL preference
                            // chooses between the server logger and the local Logger2.
                            if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
                                ServerLogger.instance.log(log);
                            } else {
                                Logger2.log(log);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void startStatusPolling() {
        // Cancels any earlier timer so that only one poll loop runs at a time.
        stopPolling();
        timer = new Timer();
        // The first tick comes after one second, then one every second, on the Timer's own thread
        // rather than the App task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // After showFailure has cleared both ids, ticks do nothing even if the timer
                    // is still scheduled.
                    if (qrcId == null && operId == null) {
                        return;
                    }
                    // Refund mode: code 0 finishes, code 1 rejects, code 2 keeps polling; any
                    // other code is not handled, so the next tick asks again.
                    if (refund) {
                        PaymentRefundStatusResponse response =
                                protocol.getRefundPaymentStatus(settings.getDeviceId(), UUID.randomUUID().toString(), operId);
                        if (response.getResponseCode().equals(0L)) {
                            stopPolling();
                            reportFailure("Операция завершена");
                            // The refund action is created with a null argument because
                            // createAction takes the field operId for refunds.
                            notifyAction(createAction(null));
                        } else if (response.getResponseCode().equals(1L)) {
                            showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Перевод отклонён");
                        } else if (response.getResponseCode().equals(2L)) {
                            reportFailure("Код ответа 2: Перезапрос уточнения статуса");
                        }
                    } else {
                        QrPaymentOperationStatusResponse response =
                                protocol.getPaymentOperationStatus(settings.getDeviceId(), UUID.randomUUID().toString(), qrcId);
                        if (response.getResponseCode().equals(0L)) {
                            // A status other than ACCEPTED or REJECTED matches no case, so polling
                            // goes on.
                            switch (response.getData().getStatus()) {
                                case ACCEPTED:
                                    stopPolling();
                                    reportFailure("Операция завершена");
                                    // The operation id from the status data becomes the payment
                                    // action's transaction id, which processRefund later passes to
                                    // checkRefundPossibility.
                                    notifyAction(createAction(response.getData().getOperId()));
                                    break;
                                case REJECTED:
                                    showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Ошибка выполнения операции");
                                    break;
                            }
                        } else {
                            showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Ошибка выполнения операции");
                        }
                    }
                } catch (IOException e) {
                    // Network errors are reported, but the timer keeps running, so the next tick
                    // retries.
                    reportFailure("Ошибка " + e.getMessage());
                    ServerLogger.instance.logException(e);
                }
            }
        }, 1000, 1000);
    }

    private void processRefund(CardPayAction action) {
        try {
            if (protocol == null) {
                initProtocol();
            }
            refund = true;
            // Going through Float.toString keeps the decimal form: a slip amount of 12.5f becomes
            // "12.5" and then BigDecimal 12.5, not the binary expansion a double constructor would
            // give.
            amount = new BigDecimal(Float.toString(action.getSlip().getAmount()));
            PaymentRefundPrepareResponse response = protocol.checkRefundPossibility(
                    settings.getDeviceId(),
                    UUID.randomUUID().toString(),
                    action.getTransactionId(),
                    amount
            );
            // A code of 0 proceeds with the refund, codes 1 to 4 map to specific messages, and any
            // other code is reported as unknown.
            switch ((int) response.getResponseCode().longValue()) {
                case 0:
                    // Stored before the refund request because the later status requests and the
                    // timer read it.
                    operId = response.getData().getOperId();
                    if (!StringUtils2.isEmpty(response.getData().getPam())) {
                        reportFailure("PAM получателя: " + response.getData().getPam());
                    }
                    if (!StringUtils2.isEmpty(response.getData().getBankName())) {
                        reportFailure("Наименование банка: " + response.getData().getBankName());
                    }

                    reportFailure("Ожидание выполнения возврата");
                    // Each protocol request is sent with a fresh random UUID string.
                    PaymentRefundResponse refundResponse = protocol.refundPayment(settings.getDeviceId(), UUID.randomUUID().toString(), operId);
                    // Codes 0 and 2 both lead to a status check, and 1 is a rejection; the two
                    // status branches below are the same.
                    if (refundResponse.getResponseCode().equals(0L)) {
                        PaymentRefundStatusResponse refundStatusResponse =
                                protocol.getRefundPaymentStatus(settings.getDeviceId(), UUID.randomUUID().toString(), operId);
                        if (refundStatusResponse.getResponseCode().equals(0L)) {
                            reportFailure("Операция завершена");
                            notifyAction(createAction(null));
                        } else if (refundStatusResponse.getResponseCode().equals(1L)) {
                            showFailure(buildErrorMessage(refundStatusResponse.getResponseCode(), refundStatusResponse.getDescription()), "Перевод отклонён");
                        } else if (refundStatusResponse.getResponseCode().equals(2L)) {
                            reportFailure("Код ответа 2: Перезапрос уточнения статуса");
                            // Status still pending: the timer continues with refund set to true
                            // and the stored operId.
                            startStatusPolling();
                        }
                    } else if (refundResponse.getResponseCode().equals(1L)) {
                        showFailure(buildErrorMessage(refundResponse.getResponseCode(), refundResponse.getDescription()), "Перевод отклонён");
                    } else if (refundResponse.getResponseCode().equals(2L)) {
                        reportFailure("Код ответа 2: Перезапрос уточнения статуса");
                        PaymentRefundStatusResponse refundStatusResponse =
                                protocol.getRefundPaymentStatus(settings.getDeviceId(), UUID.randomUUID().toString(), operId);
                        if (refundStatusResponse.getResponseCode().equals(0L)) {
                            reportFailure("Операция завершена");
                            notifyAction(createAction(null));
                        } else if (refundStatusResponse.getResponseCode().equals(1L)) {
                            showFailure(buildErrorMessage(refundStatusResponse.getResponseCode(), refundStatusResponse.getDescription()), "Перевод отклонён");
                        } else if (refundStatusResponse.getResponseCode().equals(2L)) {
                            reportFailure("Код ответа 2: Перезапрос уточнения статуса");
                            startStatusPolling();
                        }
                    }

                    break;
                case 1:
                    showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Ошибка обращения к ОПКЦ СБП");
                    break;
                case 2:
                    showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Не найден получатель средств в банке получателя");
                    break;
                case 3:
                    showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Не найден банк получателя по умолчанию");
                    break;
                case 4:
                    showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Превышена допустимая сумма возврата");
                    break;
                default:
                    showFailure(null, "Неизвестный код ошибки " + response.getResponseCode());
                    break;
            }
        } catch (Throwable e) {
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            ServerLogger.instance.logException(e);
        }
    }

    private void processPayment(BigDecimal amount) {
        try {
            if (protocol == null) {
                initProtocol();
            }
            // Resets state for payment mode so that the timer requests payment status, and a stale
            // refund operId is cleared.
            this.amount = amount;
            refund = false;
            operId = null;
            QrPaymentRegistrationResponse response = protocol.paymentRegistration(
                    settings.getDeviceId(),
                    settings.getAccount(),
                    UUID.randomUUID().toString(),
                    amount
            );
            if (response.getResponseCode().equals(0L)) {
                qrcId = response.getData().getQrcId();
                // The registration payload is passed out through reportWarning, ahead of the
                // prompt to show the QR.
                reportWarning(response.getData().getPayload());
                // Polling starts only after qrcId is set; otherwise the first tick would return
                // early.
                startStatusPolling();
                reportFailure("Покажите QR покупателю");
            } else {
                showFailure(buildErrorMessage(response.getResponseCode(), response.getDescription()), "Ошибка выполнения операции");
            }
        } catch (Throwable e) {
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            ServerLogger.instance.logException(e);
        }
    }

    /**
     * For refunds the parameter is ignored and the field operId is used; for payments the
     * parameter from the status data is used.
     */
    private CardPayAction createAction(String operId) {
        CardPayAction action = new CardPayAction();
        action.setProvider(CardProviderDtoType.IBANK_SBP);
        action.setRefund(refund);
        action.setSlipPrintedOnPinPad(true);
        // The amount goes on the slip, where a later refund of this action reads it.
        Slip slip = new Slip();
        // Converted back to float; a later refund turns it into a BigDecimal again through
        // Float.toString.
        slip.setAmount(amount.floatValue());
        action.setSlip(slip);
        if (refund) {
            action.setTransactionId(this.operId);
        } else {
            action.setTransactionId(operId);
        }
        return action;
    }

    private void stopPolling() {
        if (timer != null) {
            // Timer.cancel may be called from within its own running task, so stopPolling also
            // works from a poll tick; the current tick still finishes.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void pay(BigDecimal amount, String text) {
        // Runs the network calls on an App task rather than the caller's thread; the text argument
        // is not used.
        App.submitTask(() -> processPayment(amount));
    }

    @Override
    public String buildReceipt(Slip slip) {
        return null;
    }

    @Override
    public void refund(CardPayAction action) {
        App.submitTask(() -> processRefund(action));
    }

    @Override
    public void checkStatus(CardPayAction action) {
        // Status checks are not supported and throw at once on the caller's thread.
        throw new RuntimeException("Операция не поддерживается");
    }

    @Override
    public void release() {
        // Only stops the timer; the protocol client and the stored ids are kept.
        stopPolling();
    }
}
