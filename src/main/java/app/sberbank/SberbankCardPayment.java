/*
 * Runs card payments, refunds, reversals and reconciliation against a card reader as a
 * CardPaymentBase implementation. Each operation records its type in transactionType, then
 * connectTerminal waits on a background thread for the reader and sends the request. The host
 * reply comes back through onTransactionWithHostCompleted, which checks the type and result code
 * and reports through notifyAction or notifyResult. Reconciliation instead blocks its caller,
 * polling completionData until a reply or a timeout. attachListeners calls initStateReader, whose
 * ManagerStateReader delivers the CardReader through onConnected; without that step
 * connectTerminal never sees a reader and fails.
 */
package app.sberbank;

import app.json.JsonUtils;
import app.util.DecimalUtils;
import app.util.ErrorLogger;
import app.util.StringUtils2;

import android.app.Activity;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

public class SberbankCardPayment extends CardPaymentBase implements ConnectionReader, CardReaderResponseExternalHandler {
    /**
     * Parsed from the pay system's JSON settings; supplies the reader type and the Bluetooth
     * device name to match.
     */
    private SberbankSettings settings;

    private ManagerStateReader stateReader;

    /**
     * Set by onConnected; connectTerminal polls it through isTerminalConnected before any request
     * is sent.
     */
    private CardReader cardReader;

    /**
     * Operation in progress; compared against the type of each host reply and cleared after the
     * reply, so abortTransaction then does nothing.
     */
    private TransactionTypeHostReader transactionType;
    /**
     * Last host reply; connectTerminal resets it so awaitCompletion waits for a new one rather
     * than returning an old result.
     */
    private TransactionCompletionData completionData;
    /**
     * Amount of the current payment or refund, copied onto the slip when the reply succeeds.
     */
    private BigDecimal amount;

    public SberbankCardPayment(CardPaySystem cardPaySystem) {
        this.settings = JsonUtils.fromJson(cardPaySystem.getSettings(), SberbankSettings.class);
    }

    private interface ConnectCallback {
        void onConnected();
    }

    /**
     * Polls isTerminalConnected once a second; after 10 failed checks, about 10 seconds, or on
     * interrupt it calls failConnection and never runs the callback. Once connected it waits a
     * further 5 seconds before calling back, all on a new thread so the caller returns at once.
     */
    private void connectTerminal(final ConnectCallback callback) {
        completionData = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                while (!isTerminalConnected()) {
                    reportFailure("Подключение к терминалу");
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                    } catch (InterruptedException e) {
                        failConnection();
                        ErrorLogger.log(e);
                        return;
                    }
                    count++;
                    if (count == 10) {
                        failConnection();
                        return;
                    }
                }
                try {
                    Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                } catch (InterruptedException e) {
                    failConnection();
                    ErrorLogger.log(e);
                    return;
                }

                callback.onConnected();
            }
        }).start();
    }

    /**
     * Blocks for up to 120 one-second checks, about two minutes, stopping as soon as
     * onTransactionWithHostCompleted or abortTransaction sets completionData; returns null on
     * timeout.
     */
    private TransactionCompletionData awaitCompletion(ConnectCallback callback) throws PaymentException2 {
        connectTerminal(callback);
        int ms = 120;
        while (ms > 0 && completionData == null) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                ms--;
            } catch (InterruptedException e) {
                throw new PaymentException2("Прерываение работы потока", e);
            }
        }
        return completionData;
    }

    private boolean isTerminalConnected() {
        return cardReader != null && cardReader.isConnected();
    }

    private void failConnection() {
        abortTransaction();
        reportFailure("Ошибка при подключении к терминалу");
    }

    /**
     * Tells the waiting side that the operation failed: payments and refunds get a null action, a
     * cancel gets false, and any other type, such as reconciliation, gets a stored reply with
     * result code -1 so awaitCompletion stops and runReconciliation throws. Does nothing when no
     * operation is in progress.
     */
    private void abortTransaction() {
        if (transactionType == null)
            return;
        switch (transactionType) {
            case PAYMENT:
            case REFUND:
                notifyAction(null);
                break;
            case CANCEL:
                notifyResult(false);
                break;
            default:
                completionData = new TransactionCompletionData.Builder()
                    .resultCode(-1)
                    .build();
                break;
        }
    }

    @Override
    public void pay(final BigDecimal amount, String text) {
        // Must be set before connecting, since abortTransaction and the reply check both read it.
        this.transactionType = TransactionTypeHostReader.PAYMENT;
        this.amount = amount;

        final TransactionComponents components = new TransactionComponents();
        // Currency and country share the same numeric code; exponent 2 means the amount string
        // counts two decimal places.
        components.setCurrency("643");
        components.setCountryCode("643");
        components.setCurrencyExponent("2");
        components.setAmount(String.valueOf(DecimalUtils.toMinorUnits(amount)));
        components.setTransactionUnicalId(UUID.randomUUID().toString());
        components.setTransactionType(TransactionType.PAYMENT);

        connectTerminal(new ConnectCallback() {
            @Override
            public void onConnected() {
                cardReader.readCard(components, SberbankCardPayment.this);
            }
        });
    }

    @Override
    public String buildReceipt(Slip slip) {
        return slip.getReceiptContent();
    }

    /**
     * Blocks the caller until the host reply or timeout and returns the receipt text carried in
     * the reply.
     */
    public String runReconciliation() throws PaymentException2 {
        this.transactionType = TransactionTypeHostReader.RECONCILIATION;

        final TransactionCompletionData result = awaitCompletion(new ConnectCallback() {
            @Override
            public void onConnected() {
                cardReader.reconciliation(SberbankCardPayment.this);
            }
        });
        // no result arrives when the terminal does not answer in time
        if (result == null || result.getResultCode() != 0)
            throw new PaymentException2("Ошибка при выполнении транзакции");
        return result.getReceipt();
    }

    public void initStateReader(Activity activity) {
        activityRef = new SoftReference<>(activity);

        // The state reader reports connection events and device lists back to this object through
        // the ConnectionReader callbacks.
        stateReader = new ManagerStateReader(activity, this);
        stateReader.activateReader(settings.getReaderType());
    }

    @Override
    public void refund(final CardPayAction action) {
        this.transactionType = TransactionTypeHostReader.REFUND;
        // Amount comes from the original payment's slip and is kept for the new slip built on
        // success.
        this.amount = BigDecimal.valueOf(action.getSlip().getAmount());
        final TransactionComponents components = new TransactionComponents();
        components.setCurrency("643");
        components.setCountryCode("643");
        components.setCurrencyExponent("2");
        components.setAmount(String.valueOf(DecimalUtils.toMinorUnits(BigDecimal.valueOf(action.getSlip().getAmount()))));
        components.setTransactionUnicalId(UUID.randomUUID().toString());
        components.setTransactionType(TransactionType.REFUND);
        // The original payment's RRN, stored on its slip at success, ties the refund to it.
        components.setRrn(action.getSlip().getRrn());

        connectTerminal(new ConnectCallback() {
            @Override
            public void onConnected() {
                cardReader.readCard(components, SberbankCardPayment.this);
            }
        });
    }

    @Override
    public void checkStatus(CardPayAction action) {
        // Sends a reversal rather than a status query; the outcome comes through notifyResult,
        // true on success and false on failure.
        this.transactionType = TransactionTypeHostReader.CANCEL;
        // The slip description holds the JSON of the original host reply, written by
        // onTransactionWithHostCompleted; it is read back as TransactionComponents only to take
        // its RRN for the reversal.
        final TransactionComponents transactionComponents = JsonUtils.fromJson(action.getSlip().getDescription(), TransactionComponents.class);
        final ReversalTransactionComponents components = new ReversalTransactionComponents();
        components.setOperationNumber(transactionComponents.getRrn());

        connectTerminal(new ConnectCallback() {
            @Override
            public void onConnected() {
                cardReader.reversalOperation(SberbankCardPayment.this, components);
            }
        });
    }

    @Override
    public void onConnected(CardReader cardReader) {
        reportFailure("Терминал подключен");
        this.cardReader = cardReader;
    }

    @Override
    public void onConnectedError(CardReader cardReader) {
        reportFailure("Ошибка подключения к терминалу");
    }

    @Override
    public void onDeviceList(List list) {
        // Selects every listed device whose name matches the configured Bluetooth name; the list
        // is cast unchecked to strings.
        for (String s : (List<String>) list) {
            if (StringUtils2.matches(s, settings.getBluetoothDeviceName())) {
                stateReader.selectReaderFromList(s);
            }
        }
        reportFailure("Терминал не найден");
    }

    @Override
    public void onDisconnected(CardReader cardReader) {
        reportFailure("Терминал отключен");
    }

    @Override
    public void onTransactionWithHostCompleted(TransactionCompletionData responseData) {
        // Stored first so a blocked awaitCompletion returns even when the checks below fail.
        this.completionData = responseData;
        reportFailure("Операция завершена");
        // Reconciliation skips these checks; runReconciliation checks the result code itself.
        if (this.transactionType != TransactionTypeHostReader.RECONCILIATION) {
            // A reply for a different operation than the one started is treated as a failure.
            if (this.transactionType != responseData.getTransactionTypeHostReader()) {
                abortTransaction();
                reportFailure("Выполняемая операция не соответсвует действительности");
            } else if (responseData.getResultCode() != 0) {
                abortTransaction();
                reportFailure("Ошибка при выполнении транзакции");
            } else {
                if (transactionType == TransactionTypeHostReader.PAYMENT
                        || transactionType == TransactionTypeHostReader.REFUND) {
                    final CardPayAction action = new CardPayAction();
                    action.setProvider(CardProviderDtoType.SBERBANK);
                    action.setRefund(transactionType == TransactionTypeHostReader.REFUND);
                    action.setSlipPrintedOnPinPad(StringUtils2.isNotEmpty(responseData.getReceipt()));
                    action.setTransactionId(responseData.getRrn());
                    action.setSlip(new Slip());
                    // The whole reply as JSON, which checkStatus later parses to find the RRN.
                    action.getSlip().setDescription(JsonUtils.toJson(responseData));
                    action.getSlip().setReceiptContent(responseData.getReceipt());
                    action.getSlip().setRrn(responseData.getRrn());
                    // A refund sets the amount from the slip of the original payment.
                    if (amount != null)
                        action.getSlip().setAmount(amount.floatValue());
                    reportFailure("Операция завершена");
                    notifyAction(action);
                } else if (transactionType == TransactionTypeHostReader.CANCEL) {
                    notifyResult(true);
                }
            }
        }
        // Cleared after every reply, so a later abortTransaction does nothing.
        this.transactionType = null;
    }

    @Override
    public CardPaymentBase attachListeners(Activity activity,
                                   ActionCallback actionCallback,
                                   MessageCallback messageCallback,
                                   ResultCallback resultCallback,
                                   ListCallback listCallback,
                                   StatusCallback statusCallback,
                                   CompletionCallback completionCallback) {
        initStateReader(activity);
        return super.attachListeners(activity, actionCallback, messageCallback, resultCallback, listCallback, statusCallback, completionCallback);
    }

    @Override
    public void unsupportedMethod() {
        reportFailure("Операция не поддерживается");
        abortTransaction();
    }

    @Override
    public void release() {
        // Each part is null-checked because the reader may never have connected and
        // initStateReader may never have run.
        if (cardReader != null)
            cardReader.disconnect();
        if (stateReader != null)
            stateReader.stopReader();
    }
}
