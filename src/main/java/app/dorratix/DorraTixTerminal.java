/*
 * Runs card operations on an external payment application through DorraTixSocket and reports the
 * outcomes through CardPaymentBase's notify and reportFailure calls. pay, refund, checkStatus and
 * release queue their work with App.submitTask, while reconcile runs on the calling thread. Each
 * queued payment operation starts a 330-second timer, opens the socket on first use and sends one
 * request map. It then reads replies until one carries an approve key, and finally brings the
 * app's activity back to the front. All operations share the socket field, so later requests reuse
 * the same connection.
 */
package app.dorratix;

import app.log2.ServerLogger;
import app.util.DecimalUtils;

import android.content.Intent;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.DorraTixSettings;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DorraTixTerminal extends CardPaymentBase {

    private DorraTixSettings settings;
    private DorraTixSocket socket;
    private Timer timeoutTimer;

    public DorraTixTerminal(DorraTixSettings settings) {
        this.settings = settings;
    }

    /**
     * Creates and connects the socket only while the field is null; every later call reuses it.
     */
    private void connectIfNeeded() {
        if (socket == null) {
            socket = new DorraTixSocket(settings.getHost(),
                    settings.getPort());
            socket.connect();
        }
    }

    /**
     * Cancels any pending timer first, so at most one countdown runs at a time. If 330 seconds
     * pass without a restart, the timer thread reports a null action and a failure message.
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
        }, 330 * 1000L);
    }

    /**
     * Reached through refund(). Sends a REF request carrying the slip amount and the payment's
     * transaction id as rrn, and on approval reports a refund action built from the reply.
     */
    private void payByCard(final CardPayAction payAction) {
        try {
            startTimeout();
            connectIfNeeded();
            final BigDecimal amount = new BigDecimal(payAction.getSlip().getAmount());
            // Keeps the low 24 bits, so the number is never negative and lies between 0 and
            // 16777215; a random value of -1 becomes 16777215. The number is also saved as the
            // slip id, which voidPayment later parses back.
            int myRrn = new Random().nextInt() & 0xFFFFFF;
            Map req = new HashMap();
            req.put("message_id", "REF");
            req.put("ecr", "1");
            req.put("ern", myRrn);
            req.put("transaction_amount", DecimalUtils.formatAmount(amount));
            req.put("rrn", payAction.getTransactionId());
            socket.send(req);
            while (true) {
                Map r =  socket.receive();
                // Any reply with a response code is reported as failure messages, including
                // replies that also approve.
                if (r.containsKey("response_code")) {
                    reportFailure("Код ответа: " + r.get("response_code"));
                    reportFailure("Сообщение: " + r.get("visual_host_response"));
                }
                // Only a reply carrying approve ends the loop; the value Y means success, and any
                // other value reports a null action.
                if (r.containsKey("approve")) {
                    if ("Y".equals(r.get("approve"))) {
                        CardPayAction action = new CardPayAction();
                        action.setProvider(CardProviderDtoType.AZUR);
                        action.setRefund(true);
                        action.setSlipPrintedOnPinPad(true);
                        // The transaction id comes from the rrn in the reply; a value that is not
                        // a string throws, and the catch below handles it.
                        action.setTransactionId((String) r.get("rrn"));
                        action.setRefund(true);
                        Slip slip = new Slip();
                        slip.setId(Integer.toString(myRrn));
                        slip.setAmount(amount.floatValue());
                        action.setSlip(slip);
                        notifyAction(action);
                    } else {
                        notifyAction(null);
                    }
                    returnToApp();
                    break;
                }
                // Each intermediate reply restarts the 330-second countdown.
                startTimeout();
            }
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            returnToApp();
        }
    }

    /**
     * Reached through checkStatus(). Sends a VOI request for the slip of an earlier payment and
     * reports true or false instead of an action.
     */
    private void voidPayment(CardPayAction payAction) {
        try {
            startTimeout();
            connectIfNeeded();
            Map req = new HashMap();
            req.put("message_id", "VOI");
            req.put("ecr", "1");
            // Slip ids written by purchase and payByCard are decimal numbers; any other id throws
            // NumberFormatException, which the catch reports as a failed result.
            req.put("ern", Integer.parseInt(payAction.getSlip().getId()));
            req.put("transaction_amount", DecimalUtils.formatAmount(new BigDecimal(payAction.getSlip().getAmount())));
            socket.send(req);
            while (true) {
                Map r =  socket.receive();
                if (r.containsKey("response_code")) {
                    reportFailure("Код ответа: " + r.get("response_code"));
                    reportFailure("Сообщение: " + r.get("visual_host_response"));
                }
                if (r.containsKey("approve")) {
                    if ("Y".equals(r.get("approve"))) {
                        notifyResult(true);
                    } else {
                        notifyResult(false);
                    }
                    returnToApp();
                    break;
                }
                startTimeout();
            }
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
            notifyResult(false);
            reportFailure("Ошибка " + e.getMessage());
            returnToApp();
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
        }
    }

    /**
     * Reached through pay(). Sends a PUR request and, on approval, reports a non-refund action
     * whose slip keeps the generated ern and the amount.
     */
    private void purchase(final BigDecimal amount) {
        try {
            startTimeout();
            connectIfNeeded();
            int myRrn = new Random().nextInt() & 0xFFFFFF;
            Map req = new HashMap();
            req.put("message_id", "PUR");
            req.put("ecr", "1");
            req.put("ern", myRrn);
            req.put("transaction_amount", DecimalUtils.formatAmount(amount));
            socket.send(req);
            while (true) {
                Map r =  socket.receive();
                if (r.containsKey("response_code")) {
                    reportFailure("Код ответа: " + r.get("response_code"));
                    reportFailure("Сообщение: " + r.get("visual_host_response"));
                }
                if (r.containsKey("approve")) {
                    if ("Y".equals(r.get("approve"))) {
                        CardPayAction action = new CardPayAction();
                        action.setProvider(CardProviderDtoType.AZUR);
                        action.setRefund(false);
                        action.setSlipPrintedOnPinPad(true);
                        action.setTransactionId((String) r.get("rrn"));
                        Slip slip = new Slip();
                        slip.setId(Integer.toString(myRrn));
                        slip.setAmount(amount.floatValue());
                        action.setSlip(slip);
                        notifyAction(action);
                    } else {
                        notifyAction(null);
                    }
                    returnToApp();
                    break;
                }
                startTimeout();
            }
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            returnToApp();
        }
    }

    /**
     * Starts the current activity's own class with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings
     * the existing instance forward instead of stacking a new one.
     */
    private void returnToApp() {
        Intent intent = new Intent(activityRef.get(),
                activityRef.get().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityRef.get().startActivity(intent);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    @Override
    public void pay(final BigDecimal amount, String payOrganizationInn) {
        App.submitTask(() -> DorraTixTerminal.this.purchase(amount));
    }

    @Override
    public void reconcile() {
        try {
            connectIfNeeded();
            Map req = new HashMap();
            req.put("message_id", "SRV");
            req.put("ecr", "1");
            req.put("ern", 1);
            req.put("srv_subfunction", "2");
            socket.send(req);
            socket.receive();
            returnToApp();
        } catch (Throwable e) {
            ServerLogger.instance.logException(e);
            returnToApp();
        }
    }

    @Override
    public String buildReceipt(Slip slip) {
        return null;
    }

    @Override
    public void refund(CardPayAction payAction) {
        App.submitTask(() -> DorraTixTerminal.this.payByCard(payAction));
    }

    @Override
    public void checkStatus(CardPayAction payAction) {
        App.submitTask(() -> DorraTixTerminal.this.voidPayment(payAction));
    }

    @Override
    public void release() {
        App.submitTask(() -> DorraTixTerminal.this.closeSocket());
    }
}
