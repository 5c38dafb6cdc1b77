/*
 * Drives a card terminal through a bound Android service and turns its results into payment
 * callbacks. attachListeners binds the service. onServiceConnected stores it, registers this
 * object and the receipt collector as listeners, and on a background thread applies the terminal
 * address from the stored settings. Each operation sets currentOperation, builds a Transaction and
 * passes it to startTransaction, which runs it on a new thread once the terminal connects.
 * onTransactionFinished reports the outcome through notifyAction or notifyResult and stores
 * lastTransaction, which doTransactionSync polls for the batch-close and menu operations.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.util.ErrorLogger;
import app.util.StringUtils2;

import app.json.JsonUtils;

import app.printer.text.CardPaymentException;
import app.printer.text.ReceiptTextCollector;

import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcelable;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.ru.ingenico.android.arcus2.Arcus2ServiceExtended;
import com.ru.ingenico.android.arcus2.Configuration;
import com.ru.ingenico.android.arcus2.OnConnectionStateListener;
import com.ru.ingenico.android.arcus2.OnTransactionStateListener;
import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.Protocol;
import com.ru.ingenico.android.arcus2.ResponseCode;
import com.ru.ingenico.android.arcus2.Transaction;
import com.ru.ingenico.android.arcus2.exception.OperationNotSupportedByProtocolException;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class IngenicoCardPayment2 extends CardPaymentBase implements ServiceConnection, OnTransactionStateListener, OnConnectionStateListener {

    /**
     * Gathers terminal printer output during a transaction; cleared at each start and read
     * afterwards as slip text or as the return value of the synchronous operations.
     */
    private ReceiptTextCollector printerEventListener = new ReceiptTextCollector();
    private Arcus2ServiceExtended terminalService;
    private ComponentName boundComponent;
    /**
     * Operation in progress. It selects which callback abortCurrentOperation fires, is compared
     * with the finished transaction's operation, and is reset to null after every finish.
     */
    private Operation currentOperation;
    private CardPaySystem cardPaySystem;
    /**
     * Set by onTransactionFinished, or by abortCurrentOperation for operations other than payment,
     * refund and void; doTransactionSync waits for it to become non-null.
     */
    private Transaction lastTransaction;

    public IngenicoCardPayment2(CardPaySystem cardPaySystem) {
        super();
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * Returns at once; waiting and sending happen on a new thread, so results arrive only through
     * the listener callbacks.
     */
    private void startTransaction(final Transaction transaction) {
        // Cleared first so doTransactionSync cannot see the previous operation's result.
        lastTransaction = null;
        printerEventListener.clear();

        Runnable connectionWaiter = new Runnable() {
            @Override
            public void run() {
                // Counts failed connection checks, with one status message and a one-second sleep
                // per check.
                int k = 0;
                while (!isConnected()) {
                    reportFailure("Подключение к терминалу");
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                    }
                    catch (InterruptedException e) {
                        handleConnectionError();
                        ErrorLogger.log(e);
                        return;
                    }
                    k++;
                    // Gives up after ten checks, about ten seconds, and reports through
                    // abortCurrentOperation so callers are not left waiting.
                    if (k == 10) {
                        handleConnectionError();
                        return;
                    }
                }
                //пауза перед запуском транзакции
                try {
                    // Fixed five-second delay between connecting and sending the transaction.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                }
                catch (InterruptedException e) {
                    handleConnectionError();
                    ErrorLogger.log(e);
                    return;
                }
                try {
                    terminalService.doTransaction(transaction);
                }
                catch (OperationNotSupportedByProtocolException e) {
                    ErrorLogger.log(e);
                    handleUnsupportedOperation();
                }
                catch (Exception e) {
                    ErrorLogger.log(e);
                    handleUnknownError();
                }
            }
        };
        Thread connector = new Thread(connectionWaiter);
        connector.start();
    }

    /**
     * Blocks the calling thread for up to 120 one-second polls and returns null on timeout.
     * Connection failures end the wait early because abortCurrentOperation stores an UNKNOWN
     * transaction for these operations.
     */
    private Transaction doTransactionSync(Transaction t) throws CardPaymentException {
        startTransaction(t);
        //120сек на ожидание завершение транзакции
        int k = 120;
        while (k > 0 && lastTransaction == null) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                k --;
            }
            catch (InterruptedException e) {
                throw new CardPaymentException("Прерываение работы потока", e);
            }
        }
        return lastTransaction;
    }

    /**
     * Needs terminalService to be set; until this runs no transaction, connection or printer
     * events reach this object.
     */
    private void registerTerminalListeners(){
        terminalService.setOnTransactionStateListener(this);
        terminalService.setOnConnectionStateListener(this);
        terminalService.setOnPrinterEventListener(printerEventListener);

    }

    private boolean isConnected() {
        return terminalService != null && terminalService.isTerminalConnected();
    }

    private void handleConnectionError() {
        abortCurrentOperation();
        reportFailure("Ошибка при подключении к терминалу");
    }

    private void handleUnsupportedOperation() {
        abortCurrentOperation();
        reportFailure("Операция не поддерживается");
    }

    /**
     * Does nothing when no operation is pending. PURCHASE and REFUND report a null action, VOID
     * reports false, and any other operation gets a synthetic UNKNOWN transaction that stops
     * doTransactionSync.
     */
    private void abortCurrentOperation() {
        if (currentOperation == null) return;
        switch (currentOperation) {
            case PURCHASE:
            case REFUND:
                notifyAction(null);
                break;
            case VOID:
                notifyResult(false);
                break;
            default:
                Transaction t = new Transaction(currentOperation);
                t.setResponseCode(ResponseCode.UNKNOWN);
                lastTransaction = t;
        }
    }

    private void handleUnknownError() {
        abortCurrentOperation();
        reportFailure("Неизвестная ошибка");
    }

    @Override
    public void pay(BigDecimal amount, String cardNumber) {
        // Set before the transaction starts so the completion callback can match it.
        currentOperation = Operation.PURCHASE;
        Transaction t = new Transaction();
        t.setOperation(currentOperation);
        // The amount goes as BigDecimal text, so 150.00 is sent as "150.00"; the currency is
        // always RUB.
        t.setAmount(amount.toString());
        t.setCurrency(Currency.getInstance("RUB"));
        t.setCurrencyCode("RUB");
        startTransaction(t);
    }

    @Override
    public String buildReceipt(Slip slip) {
        // The slip already holds the receipt text captured when the transaction finished.
        return slip.getReceiptContent();
    }

    /**
     * Throws on timeout (null result) or any response code other than SUCCESS; otherwise returns
     * the text printed during the operation.
     */
    public String closeBatch() throws CardPaymentException {
        currentOperation = Operation.CLOSE_BATCH;
        Transaction transaction = doTransactionSync(new Transaction(currentOperation));
        if (transaction == null) {
            throw new CardPaymentException("Превышено время ожидания ответа");
        }
        if (transaction.getResponseCode() != ResponseCode.SUCCESS) {
            throw new CardPaymentException(String.format("Ошибка (%s)", transaction.getResponseCode()));
        }
        return printerEventListener.getText();
    }

    /**
     * SneakyThrows lets the checked CardPaymentException escape without a throws clause.
     */
    @SneakyThrows
    public String openAdminMenu() {
        currentOperation = Operation.ADMINISTRATIVE_MENU;
        Transaction t = doTransactionSync(new Transaction(currentOperation));
        if (t == null) {
            throw new CardPaymentException("Превышено время ожидания ответа");
        }
        if (t.getResponseCode() != ResponseCode.SUCCESS) {
            throw new CardPaymentException(String.format("Ошибка (%s)", t.getResponseCode()));
        }
        return printerEventListener.getText();
    }

    @SneakyThrows
    public String openCashierMenu() {
        currentOperation = Operation.CASHIER_MENU;
        Transaction t = doTransactionSync(new Transaction(currentOperation));
        if (t == null) {
            throw new CardPaymentException("Превышено время ожидания ответа");
        }
        if (t.getResponseCode() != ResponseCode.SUCCESS) {
            throw new CardPaymentException(String.format("Ошибка при открытии меню кассира (%s)", t.getResponseCode()));
        }
        return printerEventListener.getText();
    }

    /**
     * Binding is asynchronous; the service becomes usable only in onServiceConnected. The
     * configuration travels in the intent extras as a Parcelable.
     */
    public void bindTerminalService(Activity activity) {
        super.activityRef = new SoftReference<Activity>(activity);
        Intent intent = new Intent(activity, Arcus2ServiceExtended.class);
        intent.putExtra("configuration",
                (Parcelable) new Configuration.Builder()
                        .arcus2SoftwareEdition("NewWay")
                        .arcus2SoftwareFamily(0)
                        .arcus2DialogTimeout(60, TimeUnit.SECONDS)
                        .arcus2Timeout(60, TimeUnit.SECONDS)
                        .requestUsbPermissionOnAttach(true)
                        .build());
        activity.bindService(intent, this, Activity.BIND_AUTO_CREATE);
    }

    @Override
    public void refund(CardPayAction original) {
        currentOperation = Operation.REFUND;
        // Rebuilds the original transaction from the JSON stored in the slip description by
        // onTransactionFinished, then switches its operation so the terminal refunds it.
        Transaction t = JsonUtils.fromJson(original.getSlip().getDescription(), Transaction.class);
        t.setOperation(currentOperation);
        startTransaction(t);
    }

    @Override
    public void checkStatus(CardPayAction original) {
        // Sends the original transaction as VOID; the outcome comes back as notifyResult true or
        // false.
        currentOperation = Operation.VOID;
        Transaction t = JsonUtils.fromJson(original.getSlip().getDescription(), Transaction.class);
        t.setOperation(currentOperation);
        startTransaction(t);
    }

    @Override
    public void onConnected(Protocol protocol) {
        reportFailure("Терминал подключен");
    }

    @Override
    public void onDisconnected(Protocol protocol) {
        // Aborts the pending operation so callers waiting for a result are released.
        abortCurrentOperation();
        reportFailure("Терминал отключен");
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // If the activity was reclaimed, setup is skipped and terminalService stays null, so
        // isConnected keeps returning false.
        if (activityRef.get() == null) return;
        boundComponent = className;
        terminalService = ((Arcus2ServiceExtended.Arcus2ExtendedBinder) binder).getService();
        terminalService.setDebugEnabled(activityRef.get().getResources().getBoolean(R.bool.is_debug));
        registerTerminalListeners();

        // Parses the settings and compares addresses off the calling thread; a new configuration
        // is applied only when the stored address differs from the service's configured hardware
        // address.
        Thread connectionSwitcher = new Thread(new Runnable() {
            @Override
            public void run() {
                IngenicoSettings is = JsonUtils.fromJson(
                        cardPaySystem.getSettings(), IngenicoSettings.class);
                if (!StringUtils2.isEqual(is.getTerminalAddress(),
                        terminalService.getConfiguration().getDeviceHwAddress())) {

                    Configuration cfg = new Configuration.Builder()
                            .requestUsbPermissionOnAttach(true)
                            .deviceAddress(is.getTerminalAddress()).build();
                    terminalService.setConfiguration(cfg);
                }
            }
        });
        connectionSwitcher.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Releases only when the disconnected component is the one bound here.
        if (boundComponent.equals(className)) {
            release();
        }
    }

    @Override
    public void onTransactionFinished(Transaction transaction) {
        // Stored before any other handling so a waiting doTransactionSync sees completion.
        lastTransaction = transaction;
        reportFailure("Операция завершена");
        String receiptContent = printerEventListener.getText();
        //покупка с кодом UNKNOWN считается успешной
        if (currentOperation == Operation.PURCHASE && transaction.getOperation() == Operation.PURCHASE &&
                transaction.getResponseCode() == ResponseCode.UNKNOWN) {
            transaction.setResponseCode(ResponseCode.SUCCESS);
            transaction.setAID(UUID.randomUUID().toString());
            if (receiptContent.contains("~S")) {
                receiptContent = receiptContent.split("~S")[0];
            }
        }
        // A mismatch, such as REFUND pending while the terminal reports PURCHASE, is handled as a
        // failure.
        if (currentOperation != transaction.getOperation()) {
            abortCurrentOperation();
            reportFailure("Выполняемая операция не соответсвует действительности");
        }
        else if (transaction.getResponseCode() != ResponseCode.SUCCESS) {
            abortCurrentOperation();
            reportFailure("Ошибка при выполнении транзакции");
        }
        else if (currentOperation != null) {
            switch (currentOperation) {
                case PURCHASE:
                case REFUND:
                    CardPayAction action = new CardPayAction();
                    action.setProvider(CardProviderDtoType.SBERBANK);
                    action.setRefund(transaction.getOperation() == Operation.REFUND);
                    // Marked as printed on the pin pad whenever any receipt text was collected.
                    action.setSlipPrintedOnPinPad(StringUtils2.hasText(receiptContent));
                    action.setTransactionId(transaction.getAID());
                    action.setSlip(new Slip());

                    // Extra data is dropped before serializing; this JSON is what refund and
                    // checkStatus later parse back into a Transaction.
                    transaction.setExtraData(null);
                    action.getSlip().setDescription(JsonUtils.toJson(transaction));
                    action.getSlip().setReceiptContent(receiptContent);
                    notifyAction(action);

                    reportFailure(String.format(Locale.getDefault(),
                            "Номер чека для аварийной отмены %d", transaction.getReceiptNumber()));
                    break;
                case VOID:
                    notifyResult(true);
                    break;
            }
        }
        // Cleared on every path so later disconnects or aborts cannot notify again for this
        // operation.
        currentOperation = null;
    }

    @Override
    public void onTransactionInterrupted() {
        // An interruption is reported the same way as a failure for the pending operation.
        abortCurrentOperation();
        reportFailure("Операция прервана");
    }

    @Override
    public void onTransactionStarted() {
        reportFailure("Операция начата");
    }

    @Override
    public void onTransactionStatusChanged(String data) {
        reportFailure(data);
    }

    @Override
    public CardPaymentBase attachListeners(Activity activity,
                                           ActionCallback actionCallback, MessageCallback messageCallback,
                                           ResultCallback resultCallback, ListCallback listCallback,
                                           StatusCallback statusCallback, CompletionCallback cancelCallback) {
        // Binding starts before the base class stores the callbacks; completion events arrive only
        // after the service connects.
        bindTerminalService(activity);
        return super.attachListeners(activity, actionCallback, messageCallback,
                resultCallback, listCallback, statusCallback, cancelCallback);
    }

    @Override
    public void release() {
        // Acts only when the service was bound; listeners are removed before unbinding, and any
        // error during unbinding, including a reclaimed activity, is caught and printed.
        if (terminalService != null) {
            terminalService.setOnConnectionStateListener(null);
            terminalService.setOnPrinterEventListener(null);
            terminalService.setOnTransactionStateListener(null);
            try {
                activityRef.get().unbindService(this);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
