/*
 * Drives a card reader through the ibox.pro PaymentController singleton to run card payments,
 * refunds, emergency cancellations and settlement. The constructor parses the reader settings and
 * registers one listener, and that listener is where every outcome surfaces. Status text goes to
 * reportFailure, payments and refunds end in notifyAction, and emergency cancellations end in
 * notifyResult. pay, refund and checkStatus set the state field before starting an operation,
 * because the listener's final callbacks read it to pick the result path. A request made before
 * the reader reports INIT_SUCCESSFULLY is parked in a pending field and started from that event;
 * release clears the initialized flag again.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.content.Context;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.IboxProSettings;

import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.PaymentControllerListener;
import ibox.pro.sdk.external.PaymentException;
import ibox.pro.sdk.external.PaymentResultContext;
import ibox.pro.sdk.external.ReversePaymentContext;

import app.util.DateFormats;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

public class IBoxProCardPaymentProtocol extends CardPaymentBase {
    /**
     * Parsed once in the constructor. pay and checkStatus read the reader type from it, and
     * onFinished reads the company name printed on the slip.
     */
    private IboxProSettings settings;

    /**
     * Set by the listener callback and read by pay, startReversal and the polling loop in
     * reconcile, so the write must be visible to the thread that is waiting.
     */
    private volatile boolean initialized;

    private enum State {PAYMENT, CANCELLATION, EMERGENCY_CANCELLATION }
    /**
     * Chooses how final callbacks report. EMERGENCY_CANCELLATION reports a boolean through
     * notifyResult, and any other value (including null before the first request) reports through
     * notifyAction.
     */
    private State state;

    // Operations requested before the reader finished initialization
    private PaymentContext pendingPayment;
    /**
     * Each holds at most one request, so a second pay or reversal made before initialization
     * replaces the first.
     */
    private ReversePaymentContext pendingReversal;

    /**
     * Configures the shared controller without enabling the reader. pay, startReversal and
     * reconcile enable it on demand when it is not connected.
     */
    public IBoxProCardPaymentProtocol(CardPaySystem cardPayer) {
        settings =  IboxProSettings.fromJson(cardPayer.getSettings());

        PaymentController.getInstance().setCredentials(settings.getLogin(), settings.getPassword());
        PaymentController.getInstance().setReaderType(App.getInstance().getApplicationContext(), settings.getReaderType(), settings.getDevice());
        PaymentController.getInstance().setPaymentControllerListener(new PaymentControllerListener() {
            @Override
            public void onReaderEvent(PaymentController.ReaderEvent cardEvent) {
                // Every reader event becomes a status message for reportFailure, including
                // non-error ones such as CONNECTED or WAITING_FOR_CARD. Only INIT_SUCCESSFULLY,
                // INIT_FAILED and PAYMENT_CANCELED also change state or finish the operation.
                switch (cardEvent) {
                    case CARD_TIMEOUT:
                        reportFailure("Таймаут");
                        break;
                    case NFC_TRANSACTION_STARTED:
                        reportFailure("Старт транзакции по NFC");
                        break;
                    case EJECT_CARD:
                        reportFailure("Удалите карту");
                        break;
                    case EJECT_CARD_TIMEOUT:
                        reportFailure("Таймаут извлечения карты");
                        break;
                    case EMV_TRANSACTION_STARTED:
                        reportFailure("Старт EMV транзакции");
                        break;
                    case LOW_BATTERY:
                        reportFailure("Малый заряд батареи");
                        break;
                    case SWIPE_CARD:
                        reportFailure("Проведите карту");
                        break;
                    case WAITING_FOR_CARD:
                        reportFailure("Ожидание карты");
                        break;
                    case PIN_TIMEOUT:
                        reportFailure("Таймаут PIN кода");
                        break;
                    case BAD_SWIPE:
                        reportFailure("Ошибка при проведении карты");
                        break;
                    case CONNECTED:
                        reportFailure("Подключение установлено");
                        break;
                    case DISCONNECTED:
                        reportFailure("Соединение разорвано");
                        break;
                    case INIT_SUCCESSFULLY:
                        // Set before the pending work starts, so reconcile's wait loop ends and
                        // later pay or refund calls start at once instead of queuing.
                        initialized = true;
                        reportFailure("Инициализация завершена");
                        // A pending payment wins. The break skips the reversal check, so if both
                        // are pending, the reversal waits for the next INIT_SUCCESSFULLY.
                        if (pendingPayment != null) {
                            try {
                                PaymentController.getInstance().startPayment((Context) activityRef.get(), pendingPayment);
                                // Cleared after startPayment returns; on an exception it is
                                // cleared in the catch, so the failed request is not started
                                // again on a later INIT_SUCCESSFULLY.
                                pendingPayment = null;
                                reportFailure("Следуйте инструкциям на терминале");
                            } catch (PaymentException ex) {
                                pendingPayment = null;
                                reportFailure("Ошибка : " + ex.getMessage());
                                notifyAction(null);
                            }
                            break;
                        }
                        if (pendingReversal != null) {
                            try {
                                PaymentController.getInstance().reversePayment((Context) activityRef.get(), pendingReversal);
                                pendingReversal = null;
                                reportFailure("Следуйте инструкциям на терминале");
                            } catch (PaymentException ex) {
                                pendingReversal = null;
                                reportFailure("Ошибка : " + ex.getMessage());
                                notifyAction(null);
                            }
                        }
                        break;
                    case START_INIT:
                        reportFailure("Инициализация");
                        break;
                    case INIT_FAILED:
                        reportFailure("Инициализация завершилась с ошибкой");
                        // Ends the current operation with a null action so the caller stops
                        // waiting.
                        notifyAction(null);
                        break;
                    case PAYMENT_CANCELED:
                        reportFailure("Оплата отменена");
                        // For an emergency cancellation, a cancel on the terminal counts as an
                        // unsuccessful cancellation (false). Otherwise the payment or refund ends
                        // with no action.
                        if(state == State.EMERGENCY_CANCELLATION) {
                            notifyResult(false);
                        }
                        else {
                            notifyAction(null);
                        }
                        break;
                    default:
                        // Events without a mapped message are reported by their enum constant
                        // name.
                        reportFailure(cardEvent.name());
                        break;
                }
            }

            @Override
            public void onBatteryState(double v) {

            }

            // The selection and schedule callbacks answer with fixed values: null for the input
            // type, 0 for the application, and false for both schedule questions.
            @Override
            public PaymentController.PaymentInputType onSelectInputType(List<PaymentController.PaymentInputType> list) {
                return null;
            }

            @Override
            public int onSelectApplication(List<String> list) {
                return 0;
            }

            @Override
            public boolean onConfirmSchedule(List<Map.Entry<Date, Double>> list, double v) {
                return false;
            }

            @Override
            public boolean onScheduleCreationFailed(PaymentController.PaymentError paymentError, String s) {
                return false;
            }

            @Override
            public boolean onCancellationTimeout() {
                return true;
            }

            // PIN prompts are only relayed as status text; the PIN itself is entered on the
            // reader.
            @Override
            public void onPinRequest() {
                reportFailure("Ожидание ввода пин-кода");
            }

            @Override
            public void onPinEntered() {
                reportFailure("Пин-код введен");
            }

            @Override
            public void onFinished(PaymentResultContext paymentResultContext) {
                // Also clears pendingPayment. An emergency cancellation reports plain success,
                // while a payment or refund is turned into a slip and a CardPayAction.
                reportFailure("Транзакция завершена успешно");
                pendingPayment = null;

                if(state == State.EMERGENCY_CANCELLATION) {
                    notifyResult(true);
                }
                else {
                    // Builds the slip from the SDK transaction item. Address, operator,
                    // application version and auth type stay null, and commission is fixed at 0.
                    Slip receipt = new Slip();
                    receipt.setActionName(paymentResultContext.getTransactionItem().getOperation());
                    receipt.setClientName(settings.getCompanyName());
                    receipt.setAddress(null);
                    receipt.setOperatorName(null);
                    receipt.setDate(DateFormats.getDateFormat().format(paymentResultContext.getTransactionItem().getDate()));
                    receipt.setTerminal(paymentResultContext.getTerminalName());
                    receipt.setId(paymentResultContext.getTransactionItem().getID());
                    String pan = paymentResultContext.getTransactionItem().getCard().getPanMasked();
                    // Widens each masked position, for example "4276*1234" becomes "4276****1234".
                    receipt.setCard(pan.replace("*", "****"));
                    // The IIN is used both as card type here and as application name further down.
                    receipt.setCardType(paymentResultContext.getTransactionItem().getCard().getIin());
                    receipt.setCardholder(paymentResultContext.getTransactionItem().getCardholderName());
                    // The SDK amount is a double and is narrowed to float for the slip.
                    receipt.setAmount((float) paymentResultContext.getTransactionItem().getAmount());
                    receipt.setApprovalNumber(paymentResultContext.getTransactionItem().getApprovalCode());
                    try {
                        // Commission is set before the RRN lookup, so if the transaction JSON has
                        // no "RRN" key, the JSONException leaves only the RRN unset and the slip
                        // is still sent.
                        receipt.setCommission(0f);
                        receipt.setRrn(paymentResultContext.getTransactionItem().getJSON().getString("RRN"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Without EMV data the AID stays unset. With EMV data but no "AID" entry it
                    // becomes "-".
                    if(paymentResultContext.getEmvData() != null) {
                        receipt.setAid(paymentResultContext.getEmvData().get("AID"));
                        if(receipt.getAid() == null)
                            receipt.setAid("-");
                    }
                    receipt.setApplicationName(paymentResultContext.getTransactionItem().getCard().getIin());
                    receipt.setAppVersion(null);
                    receipt.setAuthType(null);

                    CardPayAction card = new CardPayAction();
                    card.setSlip(receipt);
                    card.setSlipPrintedOnPinPad(false);
                    card.setProvider(getProviderType());
                    // This id is what refund and checkStatus later pass back as the transaction ID
                    // of the reversal.
                    card.setTransactionId(receipt.getId());
                    notifyAction(card);
                }
            }

            @Override
            public void onError(PaymentController.PaymentError paymentError, String s) {
                // Reports a generic line and then the SDK error with its message, and drops any
                // pending payment. An emergency cancellation ends with false, and anything else
                // ends with a null action.
                reportFailure("Транзакция завершена с ошибкой");
                reportFailure(paymentError + ": " + s);
                pendingPayment = null;
                if(state == State.EMERGENCY_CANCELLATION) {
                    notifyResult(false);
                }
                else {
                    notifyAction(null);
                }
            }

            @Override
            public void onTransactionStarted(String s) {
                reportFailure("Транзакция начата: " + s);
            }

            // The Mifare, NFC, card-not-present and auto-configuration callbacks do nothing in
            // this flow.
            @Override
            public void onWriteMifareCard(boolean b) {

            }

            @Override
            public void onReadMifareCard(Hashtable<String, String> hashtable) {

            }

            @Override
            public void onTransferMifareData(String s) {

            }


            @Override
            public void onFinishMifareCard(boolean b) {

            }

            @Override
            public void onVerifyMifareCard(boolean b) {

            }

            @Override
            public void onReturnPowerOnNFCResult(boolean b) {

            }

            @Override
            public void onReturnPowerOffNFCResult(boolean b) {

            }

            @Override
            public void onReturnNFCApduResult(boolean b, String s, int i) {

            }

            @Override
            public void onOperateMifareCard(Hashtable<String, String> hashtable) {

            }

            @Override
            public void onSearchMifareCard(Hashtable<String, String> hashtable) {

            }

            @Override
            public void onSwitchedToCNP() {

            }

            @Override
            public void onAutoConfigFinished(boolean success, String ip, boolean isDHCP) {

            }

            @Override
            public void onAutoConfigUpdate(double progress) {

            }
        });
    }

    /**
     * Builds a RUB card payment with NFC off, converting the amount with doubleValue (for example
     * 123.45 becomes 123.45 as a double).
     */
    @Override
    public void pay(BigDecimal amount, String description) {
        state = State.PAYMENT;

        PaymentContext payment = new PaymentContext();
        payment.setMethod(PaymentController.PaymentMethod.CARD);
        payment.setAmount(amount.doubleValue());
        payment.setDescription("");
        payment.setImage(null);
        payment.setCurrency(PaymentController.Currency.RUB);
        payment.setNFC(false);

        // TTK-family readers get a fresh random int as the ERN for each payment.
        if(settings.getReaderType().isTTK())
            payment.setErn(new Random().nextInt());

        // Enabling is only requested when not connected. Completion arrives later as
        // INIT_SUCCESSFULLY through the listener.
        if (!PaymentController.getInstance().isConnected())
            PaymentController.getInstance().enable();

        // If the reader is ready, the payment starts now, and a start failure ends the operation
        // immediately with a null action. Otherwise it is queued for INIT_SUCCESSFULLY.
        if(initialized) {
            try {
                PaymentController.getInstance().startPayment((Context) activityRef.get(), payment);
            }
            catch (PaymentException e) {
                reportFailure(e.getMessage());
                notifyAction(null);
            }
        }
        else {
            pendingPayment = payment;
        }
    }

    /**
     * CANCELLATION state makes the RETURN reversal end through notifyAction, like a payment.
     */
    @Override
    public void refund(CardPayAction card) {
        state = State.CANCELLATION;
        startReversal(card, PaymentController.ReverseAction.RETURN);
    }

    /**
     * Shared by refund (RETURN) and checkStatus (CANCEL). It uses the same
     * enable-then-start-or-queue pattern as pay.
     */
    private void startReversal(CardPayAction card, PaymentController.ReverseAction action) {
        if (!PaymentController.getInstance().isConnected())
            PaymentController.getInstance().enable();

        ReversePaymentContext reversal = new ReversePaymentContext();
        reversal.setTransactionID(card.getTransactionId());
        reversal.setAction(action);
        // Going through String keeps the decimal form of the float, e.g. 0.1f becomes 0.1 rather
        // than 0.10000000149011612 from direct widening.
        reversal.setReturnAmount(Double.valueOf(String.valueOf(card.getSlip().getAmount())));
        reversal.setCurrency(PaymentController.Currency.RUB);

        if(initialized) {
            try {
                PaymentController.getInstance().reversePayment((Context) activityRef.get(), reversal);
            } catch (PaymentException e) {
                reportFailure(e.getMessage());
                notifyAction(null);
            }
        }
        else {
            pendingReversal = reversal;
        }
    }

    @Override
    public void reconcile() {
        if (!PaymentController.getInstance().isConnected())
            PaymentController.getInstance().enable();

        // Blocks the calling thread in 500 ms steps until INIT_SUCCESSFULLY; after 60 s or on an
        // interrupt it returns without settlement.
        long finishAt = System.currentTimeMillis() + 60000L;
        // The deadline is checked before each sleep, so the wait can run up to about 500 ms past
        // the 60 s limit.
        while (!initialized) {
            if (System.currentTimeMillis() > finishAt) return;
            try { Thread.sleep(500); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }
        // Reached only once the reader reports initialization.
        PaymentController.getInstance().settlement();
    }

    /**
     * For readers whose type is not exactly TTK, release runs first and clears initialized. The
     * CANCEL reversal is then queued as pendingReversal until the reader initializes again, while
     * a TTK reader keeps its current session.
     */
    @Override
    public void checkStatus(CardPayAction card) {
        if (settings.getReaderType() != PaymentController.ReaderType.TTK) {
            release();
        }

        // With this state the outcome arrives as notifyResult: true from onFinished, false from
        // onError or PAYMENT_CANCELED.
        state = State.EMERGENCY_CANCELLATION;
        startReversal(card, PaymentController.ReverseAction.CANCEL);
    }

    /**
     * Disables the reader, then tears down the controller, and clears initialized so the next pay,
     * refund or checkStatus waits for a fresh INIT_SUCCESSFULLY.
     */
    @Override
    public void release() {
        PaymentController.getInstance().disable();
        PaymentController.getInstance().onDestroy();
        initialized = false;
    }

    /**
     * Renders the slip as newline-separated label and value lines, ending with the commission and
     * no trailing newline. A null slip gives an empty string.
     */
    @Override
    public String buildReceipt(Slip receipt) {
        StringBuilder content = new StringBuilder();

        if (receipt != null) {
            content.append("Операция: ");
            content.append(receipt.getActionName());
            content.append("\n");
            content.append("Транзакция: ");
            content.append(receipt.getId());
            content.append("\n");
            content.append("Дата операции: ");
            content.append(receipt.getDate());
            content.append("\n");
            content.append("Терминал: ");
            content.append(receipt.getTerminal());
            content.append("\n");
            // The card line shows the application name, followed by the masked card number
            // indented on its own line.
            content.append("Карта: ");
            content.append(receipt.getApplicationName());
            content.append("\n");
            content.append("       ");
            content.append(receipt.getCard());
            content.append("\n");
            content.append("Клиент");
            content.append(receipt.getCardholder());
            content.append("\n");
            content.append("Сумма: ");
            content.append(receipt.getAmount());
            content.append("\n");
            content.append("Комиссия: ");
            content.append(receipt.getCommission());
        }

        return content.toString();
    }

    /**
     * Stamped on each CardPayAction built in onFinished.
     */
    public CardProviderDtoType getProviderType() {
        return CardProviderDtoType.IBOX_PRO;
    }
}
