/*
 * Drives card payments, refunds, reconciliation and status checks through a separate acquiring app
 * reached as a bound Android service. attachListeners starts the binding; when the connection
 * arrives, the remote interface is stored in posService and a state callback sets the shared
 * volatile ready flag once the service reports READY. Each operation first polls waitForReady,
 * then makes one blocking remote call and turns the response into base-class callbacks:
 * notifyAction for payments and refunds, notifyResult for status checks, and notifyList for
 * reconciliation slip lines. release unregisters the callback and unbinds, so operations only work
 * between attachListeners and release.
 */
package app.priroto;

import app.log2.ServerLogger;
import app.pos2.PaymentRequest2;
import app.pos2.PosResponse;
import app.pos2.ReconciliationInfo;
import app.pos2.SkyPosService;
import app.pos2.StateCallback;
import app.util.MessageUtils;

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
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.skytech.smartskyposlib.State;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PriroToCardPayment extends CardPaymentBase {

    private ServerLogger logger = ServerLogger.instance;

    private ServiceConnection serviceConnection;
    private SkyPosService posService;
    private StateCallback stateCallback;

    /**
     * Written from service callbacks and read by the polling loop on the caller's thread, hence
     * volatile; readiness also needs a non-null posService, which a disconnect clears.
     */
    private volatile boolean ready;

    @Override
    public void pay(BigDecimal amount, String login) {
        try {
            logger.log("PriroToPos >> payment amount=" + amount);

            // On timeout waitForReady(true) has already sent notifyAction(null), so returning is
            // enough.
            if (!waitForReady(true))
                return;
            PaymentRequest2 paymentRequest2 = new PaymentRequest2(amount);
            // Blocking remote call; a RemoteException is logged and rethrown unchecked below.
            PosResponse response = posService.startTransaction(paymentRequest2);

            logger.log("PriroToPos payment << " + response.getCode());
            logger.log("PriroToPos payment << slip=" + response.getSlip());

            // Success needs terminal code 0 and bank code "00"; code 0 with rc "05" still goes to
            // the failure branch and reports both lines.
            if (isSuccess(response)) {
                notifyAction(buildPayAction(response, false));
            } else {
                // Appends a known description when the code is in the table: code 103 gives
                // "Ошибка 103 (Ошибка связи с хостом)", an unlisted 999 gives just "Ошибка 999".
                reportFailure("Ошибка " + response.getCode() + (errorMessages.containsKey(response.getCode()) ? " (" + errorMessages.get(response.getCode()) + ")" : ""));
                if (response.getRc() != null)
                    reportFailure("Код ответа от банка " + response.getRc());
                // A null action tells the caller the operation failed.
                notifyAction(null);
            }
        } catch (RemoteException e) {
            logger.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reconcile() {
        try {
            logger.log("PriroToPos >> " + "reconciliation");
            if (!waitForReady(true))
                return;

            // Reconciliation data comes from getDeviceInfo, whose result carries a code, slip text
            // and message.
            ReconciliationInfo reconcile = posService.getDeviceInfo();
            if (reconcile == null) {
                logger.log("PriroToPos no reconciliation info received");
                MessageUtils.show(activityRef.get(), "Данные для сверки отсутствуютт");
                return;
            }
            logger.log("PriroToPos << " + reconcile.getCode());

            if (reconcile.getCode() == 0) {
                if (reconcile.getSlip() != null) {
                    // The slip is split on newlines and each line goes to the list callback.
                    notifyList(Arrays.asList(reconcile.getSlip().split("\n")));
                } else {
                    MessageUtils.show(activityRef.get(), "Слип чек для печати отсутствует");
                }
            } else
                MessageUtils.show(activityRef.get(), "Ошибка при сверке итогов " + reconcile.getCode() + ": " + reconcile.getMessage());
        } catch (RemoteException e) {
            logger.logException(e);
            MessageUtils.show(activityRef.get(), "Ошибка при сверке итогов");
        }
    }

    @Override
    public String buildReceipt(Slip slip) {
        // Returns an empty receipt; the printable text travels in the slip content set by
        // buildPayAction.
        return "";
    }

    @Override
    public void refund(CardPayAction operation) {
        try {
            // Going through String.valueOf keeps the float's short decimal form: 12.1f becomes
            // 12.1, not the long binary expansion new BigDecimal(double) would give.
            BigDecimal amountAbs = new BigDecimal(String.valueOf(operation.getSlip().getAmount()));
            logger.log("PriroToPos >> cancellation amount=" + amountAbs + " rrn=" + operation.getTransactionId());

            if (!waitForReady(true))
                return;

            PaymentRequest2 refundRequest = new PaymentRequest2(amountAbs);
            // The RRN saved as transactionId when the payment succeeded selects the transaction to
            // cancel.
            refundRequest.setRrn(operation.getTransactionId());
            PosResponse response = posService.cancelTransaction(refundRequest);

            logger.log("PriroToPos cancellation << " + response.getCode());
            logger.log("PriroToPos cancellation << slip=" + response.getSlip());

            if (isSuccess(response)) {
                notifyAction(buildPayAction(response, true));
            } else {
                reportFailure("Ошибка " + response.getCode() + (errorMessages.containsKey(response.getCode()) ? " (" + errorMessages.get(response.getCode()) + ")" : ""));
                if (response.getRc() != null)
                    reportFailure("Код ответа от банка " + response.getRc());
                notifyAction(null);
            }
        } catch (RemoteException e) {
            logger.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void checkStatus(CardPayAction operation) {
        try {
            logger.log("PriroToPos >> emergencyCancellation amount=" + operation.getSlip().getAmount());

            // Passing false keeps waitForReady from sending a null action; this path answers
            // through notifyResult instead.
            if (!waitForReady(false)) {
                notifyResult(false);
                return;
            }
            // Asks the service for the result of its most recent transaction, judged by the same
            // success rule as payments.
            PosResponse response = posService.getLastResponse();

            logger.log("PriroToPos emergencyCancellation << " + response);

            if (isSuccess(response)) {
                notifyResult(true);
            } else {
                reportFailure("Ошибка " + response.getCode() + (errorMessages.containsKey(response.getCode()) ? " (" + errorMessages.get(response.getCode()) + ")" : ""));
                if (response.getRc() != null)
                    reportFailure("Код ответа от банка " + response.getRc());
                notifyResult(false);
            }
        } catch (RemoteException e) {
            logger.logException(e);
            throw new RuntimeException(e);
        }
    }


    @Override
    public CardPaymentBase attachListeners(Activity activity, ActionCallback actionCallback, MessageCallback messageCallback, ResultCallback resultCallback, ListCallback listCallback, StatusCallback statusCallback, CompletionCallback completionCallback) {
        // Binding is asynchronous, so the service is usually not ready yet when this returns;
        // later operations wait for it.
        bindPosService(activity);
        return super.attachListeners(activity, actionCallback, messageCallback, resultCallback, listCallback, statusCallback, completionCallback);
    }

    private boolean isSuccess(PosResponse response) {
        // Comparing as "00".equals(...) treats a null bank code as failure without throwing.
        return response.getCode() == 0 && "00".equals(response.getRc());
    }

    private CardPayAction buildPayAction(PosResponse response, boolean refund) {
        Slip slip = new Slip();
        // The amount comes from the terminal response and is narrowed to float for the Slip.
        slip.setAmount(response.getAmount().floatValue());
        slip.setReceiptContent(response.getSlip());

        CardPayAction payAction = new CardPayAction();
        payAction.setSlip(slip);
        payAction.setProvider(CardProviderDtoType.SKY_TECH);
        payAction.setRefund(refund);
        payAction.setSlipPrintedOnPinPad(false);
        // The RRN stored here is what refund later sends back to cancel this transaction.
        payAction.setTransactionId(response.getRrn());

        // reportFailure also carries informational text, such as this completion notice and the
        // connection states below.
        reportFailure("Операция завершена");
        return payAction;
    }

    private void registerStateListener() {
        try {
            // Invoked by the remote service on a binder thread, which is why ready is volatile.
            stateCallback = new StateCallback.Stub() {
                @Override
                public void onStateChanged(int stateCode, String stateMessage) {
                    logger.log("PriroToPos onStateChanged state=" + stateCode + " message=" + stateMessage);
                    if (stateCode == State.ERROR.getCode()) {
                        reportFailure("Не удалось установить соедиенние: " + stateMessage);
                    } else if (stateCode == State.READY.getCode()) {
                        ready = true;
                        reportFailure("Соединение установлено");
                    } else {
                        reportFailure(stateMessage);
                    }
                }
            };

            posService.registerCallback(stateCallback);
            // Checks the current state right after registering, because a service already READY
            // may send no further state change.
            if (posService.getState() == State.READY.getCode())
                ready = true;
        } catch (RemoteException e) {
            logger.logException(e);
        }

    }

    private void bindPosService(Activity activity) {
        logger.log("PriroToPos startService");
        serviceConnection = new PriroToServiceConnection();
        Intent intent = new Intent("com.skytech.smartskypos.IPriroToPos");
        intent.setPackage("com.skytech.smartskypos");
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private boolean waitForReady(boolean reportFailure) {
        // 5000 ms deadline polled every 50 ms, about 100 checks before giving up.
        long timeoutMillis = 5 * 1000;
        long startMillis = System.currentTimeMillis();
        while (System.currentTimeMillis() < startMillis + timeoutMillis) {
            if (posService != null && ready)
                return true;

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                // An interrupt is printed and polling simply continues until the deadline.
                e.printStackTrace();
            }

        }
        // The timeout message is always shown; the null action is sent only when reportFailure is
        // true.
        reportFailure("Таймаут подключения к приложению эквайринга");
        if (reportFailure)
            notifyAction(null);
        return false;
    }

    @Override
    public void release() {
        try {
            // After a disconnect posService is null, so unregistering is skipped.
            if (posService != null)
                posService.unregisterCallback(stateCallback);

            Activity activity = activityRef.get();
            if (activity != null) {
                // If the activity is no longer available, unbinding is skipped.
                activity.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            // Any exception, such as unbinding a connection that was never bound, is printed and
            // ignored so release does not throw.
            e.printStackTrace();
        }

    }

    /**
     * Raw map keyed by boxed Integer codes, so the int codes from responses match by value.
     */
    private static final Map errorMessages = new HashMap();

    static {
        errorMessages.put(100, "Неверные параметры");
        errorMessages.put(101, "Не поддерживается");
        errorMessages.put(102, "Не корректно инициализирован");
        errorMessages.put(103, "Ошибка связи с хостом");
        errorMessages.put(104, "Сервис не готов");
        errorMessages.put(110, "Невозможно продолжить транзакцию");
        errorMessages.put(111, "Другая транзакция уже выполняется");
        errorMessages.put(112, "Нет доступных транзакций для отмены");
        errorMessages.put(121, "Требуется закрытие смены");
        errorMessages.put(200, "Общая ошибка EMV ядра");
        errorMessages.put(300, "Общая ошибка чтения карты");
        errorMessages.put(302, "Таймаут чтения карты");
    }

    /**
     * Inner class so connection events update the outer posService field directly.
     */
    private class PriroToServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the service's interface before the state callback is registered
            // on it.
            posService = SkyPosService.Stub.asInterface(service);

            registerStateListener();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes later waitForReady calls time out instead of calling a
            // dead service.
            posService = null;
            // Reports a null action so a caller waiting on an operation sees it fail.
            notifyAction(null);
        }
    }
}
