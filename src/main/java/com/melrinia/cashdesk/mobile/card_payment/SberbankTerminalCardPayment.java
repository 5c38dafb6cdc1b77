/*
 * Drives a network card terminal through a protocol client built from the host and port in the pay
 * system's JSON settings. It turns the client's callbacks into CardPaymentBase notifications.
 * Purchases, refunds and voids go straight to the client, and most answers are posted through a
 * Handler, so the action, result and message callbacks run on the Handler's thread. refundMode is
 * set true only by checkStatus; it routes the next answer to the boolean result callback instead
 * of the action callback and is reset when that answer or an error arrives.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.os.Handler;

import app.util.DecimalUtils;
import app.log2.SberbankLogger;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.hardware.sberbank.MessageIdType;
import com.melrinia.cashdesk.hardware.sberbank.ReportType;
import com.melrinia.cashdesk.hardware.sberbank.SberbankClient;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;

import java.math.BigDecimal;
import java.util.Arrays;

public class SberbankTerminalCardPayment extends CardPaymentBase {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object.
     */
    private Handler handler = new Handler();
    private SberbankClient protocolClient;
    private volatile boolean refundMode;
    private BigDecimal paymentAmount;

    public SberbankTerminalCardPayment(CardPaySystem cardPaySystem) {
        SberbankSettings settings = SberbankSettings.fromJson(cardPaySystem.getSettings());
        // The port setting is parsed here, so a non-numeric port throws NumberFormatException from
        // the constructor.
        protocolClient = new SberbankClient(settings.getHost(), Integer.parseInt(settings.getPort()), SberbankLogger.instance);
        protocolClient.setDisplay(new SberbankClient.MessageDisplay() {
            @Override
            public void show(final String text) {
                // Terminal display texts are forwarded as messages on the Handler's thread.
                runOnActivity(new Runnable() {
                    @Override
                    public void run() {
                        reportFailure(text);
                    }
                });
            }
        });

        protocolClient.setResultListener(new SberbankClient.ResultListener() {
            @Override
            public void onResult(final String operationId, final String slip, final MessageIdType messageId) {
                // SRV answers are delivered as a list of lines and skip the refund and action
                // handling. This call is made directly, not posted to the Handler.
                if (messageId == MessageIdType.SRV) {
                    notifyList(Arrays.asList(slip.split("\n")));
                    return;
                }

                // While a void from checkStatus is pending, any non-SRV answer counts as success
                // for the result callback.
                if (refundMode) {
                    runOnActivity(new Runnable() {
                        @Override
                        public void run() {
                            notifyResult(true);
                            refundMode = false;
                        }
                    });
                    return;
                }

                final CardPayAction action = new CardPayAction();
                Slip data = new Slip();
                data.setReceiptContent(slip);
                // The amount from the last pay call goes onto the slip, where a later refund reads
                // it back.
                if (paymentAmount != null) data.setAmount(paymentAmount.floatValue());
                action.setProvider(CardProviderDtoType.SBERBANK);
                action.setSlip(data);
                action.setTransactionId(operationId);
                // A refund answer is marked by the REF message id, so refunds sent by refund()
                // arrive here as refund actions.
                action.setRefund(messageId == MessageIdType.REF);
                runOnActivity(new Runnable() {
                    @Override
                    public void run() {
                        notifyAction(action);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                runOnActivity(new Runnable() {
                    @Override
                    public void run() {
                        // An error ends a pending void with a false result; otherwise it ends the
                        // operation with a null action.
                        if (refundMode) {
                            notifyResult(false);
                            refundMode = false;
                        } else {
                            notifyAction(null);
                        }
                    }
                });
            }
        });
    }

    private void runOnActivity(Runnable task) {
        handler.post(task);
    }

    @Override
    public void pay(BigDecimal amount, String reference) {
        this.paymentAmount = amount;
        // The amount is sent as converted by DecimalUtils.toMinorUnits and kept for the slip built
        // from the answer.
        protocolClient.purchase(DecimalUtils.toMinorUnits(amount));
        refundMode = false;
    }

    @Override
    public String buildReceipt(Slip slip) {
        // Appends three line breaks after the terminal's receipt text.
        return new StringBuilder(slip.getReceiptContent())
            .append("\n")
            .append("\n")
            .append("\n").toString();
    }

    public void setPrinterListener(SberbankClient.CompletionCallback completionCallback) {
        // Only passes the callback to the client's waitForConnection.
        protocolClient.waitForConnection(completionCallback);
    }

    public void printReport(ReportType type) {
        protocolClient.printReport(type);
    }

    @Override
    public void refund(CardPayAction prevAction) {
        // The amount is rebuilt from the stored slip through String.valueOf. refundMode stays
        // false, so the answer comes back as a REF action through the action callback rather than
        // as a result.
        protocolClient.refund(prevAction.getTransactionId(), new BigDecimal(String.valueOf(prevAction.getSlip().getAmount())));
        refundMode = false;
    }

    @Override
    public void checkStatus(CardPayAction prevAction) {
        // Set before the void is sent, so its result is routed to the result callback; reset when
        // that result or an error arrives.
        refundMode = true;
        protocolClient.voidTransaction(prevAction.getTransactionId());
    }

    @Override
    public void release() {
        protocolClient.cancel();
    }
}
