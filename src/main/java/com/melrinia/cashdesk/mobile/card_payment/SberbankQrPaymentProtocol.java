/*
 * Takes QR payments and refunds through SberbankSbpProtocol, with configuration loaded once from
 * the organisation's plugin parameters. pay registers an order built from the open receipt's items
 * and hands the QR form URL to reportError. It then polls the order status on a Timer until a PAY
 * operation succeeds or fails. The amount and the pending order id are fields shared between the
 * request task and the timer thread. refund and checkStatus both send a refund for a transaction
 * id of the form orderId|operationId|authCode; refund reports a CardPayAction and checkStatus a
 * boolean.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.util.StringUtils2;
import app.util.DecimalUtils;

import android.util.Base64;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.ParamInfo;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.sberbank_sbp.SberbankSbpProtocol;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrCreateResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetStatusResponseParamItem;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrOrderItem;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrRefundResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.SberbankSbpUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import app.task.ListQueryTask;
import app.db.ReceiptItemTable;
import app.log2.ServerLogger;
import app.log.Logger2;

/**
 * Протокол платежей через QR-код Сбербанка.
 */
public class SberbankQrPaymentProtocol extends CardPaymentBase {
    /**
     * Created on the first register or refund by initSbpProtocol, then reused for later calls.
     */
    private SberbankSbpProtocol sbpProtocol;

    /**
     * Plugin parameters keyed by name. They are loaded once per instance and never refreshed.
     */
    private Map cachedParams;
    private SberbankSettings settings;

    /**
     * Set when an order is registered and cleared when polling reaches a final outcome. While it
     * is null, each poll returns without a request.
     */
    private String pendingOrderId;
    /**
     * Amount of the current operation. registerQr or refundOnline sets it, and buildAction reads
     * it to fill the slip.
     */
    private BigDecimal amount;
    private Timer pollingTimer;

    public SberbankQrPaymentProtocol(SberbankSettings settings) {
        this.settings = settings;
    }

    @Override
    public String buildReceipt(Slip slip) {
        // Returns null for every slip.
        return null;
    }

    private void checkParams(Map params) {
        // All six keys must be present. Their values are not checked here, so a key with a null
        // value passes.
        if (!params.containsKey("url") ||
                !params.containsKey("passphrase") ||
                !params.containsKey("clientId") ||
                !params.containsKey("clientSecret") ||
                !params.containsKey("memberId") ||
                !params.containsKey("cert")) {
            throw new RuntimeException("Неполная конфигурация");
        }
    }

    private List toOrderItems(List list) {
        List<QrOrderItem> result = new ArrayList<>();
        for (ReceiptItemDto item : (List<ReceiptItemDto>) list) {
            QrOrderItem orderItem = new QrOrderItem();
            // Quantity is truncated to int by intValue, so 1.5 pcs becomes 1; the discounted line
            // sum goes in kopecks, as the order sum.
            orderItem.setPositionCount(item.getQuantity().intValue());
            orderItem.setPositionName(item.getDescription());
            orderItem.setPositionSum((int) DecimalUtils.toMinorUnits(item.getPriceForAllDiscounted()));
            result.add(orderItem);
        }
        return result;
    }

    private void initSbpProtocol() {
        try {
            // The parameter list is fetched only the first time. Once a key is missing, every
            // later call fails here again, because cachedParams is reused.
            if (cachedParams == null) {
                String orgId = App.getInstance().getOrganization().getId();
                ListQueryTask task = new ListQueryTask(orgId, "com.melrinia.cashdesk.desktop.plugin.terminal.sberbank_qr");
                List params = task.execute().items();
                cachedParams = new HashMap();
                for (ParamInfo param : (List<ParamInfo>) params) {
                    cachedParams.put(param.getKey(), param.getValue());
                }
            }
            checkParams(cachedParams);
            String clientId = (String) cachedParams.get("clientId");
            String clientSecret = (String) cachedParams.get("clientSecret");
            // The client id and secret become an HTTP Basic header: "id:secret" is Base64-encoded
            // with NO_WRAP, so no line break lands in the header value. The certificate string is
            // first passed through StringUtils2.decode.
            sbpProtocol = new SberbankSbpProtocol(
                    (String) cachedParams.get("url"),
                    StringUtils2.decode((String) cachedParams.get("cert")),
                    ((String) cachedParams.get("passphrase")).toCharArray(),
                    message -> logSdkMessage(message),
                    clientId,
                    "Basic " + Base64.encodeToString((clientId + ":" + clientSecret).getBytes(), Base64.NO_WRAP)
            );
        } catch (Exception e) {
            // Any failure, including missing parameters, is rethrown unchecked and lands in the
            // catch of the calling register or refund method.
            throw new RuntimeException(e);
        }
    }

    private void startStatusPolling() {
        // Stopping first keeps at most one timer alive per instance.
        stopStatusPolling();
        pollingTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // An earlier tick may have cleared pendingOrderId before this one started.
                    if (pendingOrderId == null) {
                        return;
                    }
                    QrGetResponse qrStatus = sbpProtocol.getQrStatus(SberbankSbpUtils.generateUid(), new Date(), pendingOrderId);
                    // "000000" is the success code. Any other code, or a missing status, ends
                    // polling with a null action and the error description.
                    if (qrStatus.getStatus() == null || !"000000".equals(qrStatus.getStatus().getErrorCode())) {
                        pendingOrderId = null;
                        notifyAction(null);
                        reportFailure("Ошибка выполнения операции\n"
                                + (qrStatus.getStatus() != null ? qrStatus.getStatus().getErrorDescription() : ""));
                        stopStatusPolling();
                        return;
                    }
                    // Only a PAID order is examined. CREATED or any other state leaves polling
                    // running for the next tick.
                    if (!"CREATED".equals(qrStatus.getStatus().getOrderState()) &&
                            "PAID".equals(qrStatus.getStatus().getOrderState())) {
                        QrGetStatusResponseParamItem failedPay = null;
                        for (QrGetStatusResponseParamItem item : qrStatus.getStatus().getOrderOperationParams()) {
                            if ("PAY".equals(item.getOperationType())) {
                                if ("00".equals(item.getResponseCode())) {
                                    pendingOrderId = null;
                                    // Joins the order id, operation id and auth code with "|". For
                                    // example "o1|op7|A12" is later split by a refund into three
                                    // tokens.
                                    String tranId = qrStatus.getStatus().getOrderId() + "|" + item.getOperationId() + "|" + item.getAuthCode();
                                    notifyAction(buildAction(tranId, false));
                                    reportFailure("Операция завершена");
                                    // Cancelling the timer from inside its own task lets the
                                    // current run finish and prevents any further run.
                                    stopStatusPolling();
                                    return;
                                }
                                // A PAY operation whose response code is not "00" (a declined
                                // attempt) fails the order only if no PAY operation succeeded.
                                failedPay = item;
                            }
                        }
                        // A PAID order with no PAY operation at all ends nothing here, so polling
                        // continues.
                        if (failedPay != null) {
                            pendingOrderId = null;
                            notifyAction(null);
                            reportFailure("Ошибка выполнения операции\n" + failedPay.getResponseDesc());
                            stopStatusPolling();
                        }
                    }
                } catch (IOException e) {
                    // Network errors only report a message. The timer keeps running, and the next
                    // tick retries.
                    reportFailure("Ошибка " + e.getMessage());
                    ServerLogger.instance.logException(e);
                }
            }
        };
        // The first poll comes after 4 seconds, then one every 3 seconds with a fixed delay
        // between runs.
        pollingTimer.schedule(timerTask, 4000L, 3000L);
    }

    private void refundOnline(CardPayAction transaction) {
        try {
            if (sbpProtocol == null) {
                initSbpProtocol();
            }
            // split drops trailing empty strings, so "o1|op7|" gives two tokens and is rejected
            // like an id without separators.
            String[] tokens = transaction.getTransactionId().split("\\|");
            if (tokens.length != 3) {
                throw new RuntimeException("Неизвестная транзакция");
            }
            // The refunded sum is read back from the slip, which buildAction filled from
            // amount.floatValue().
            BigDecimal orderSum = new BigDecimal(transaction.getSlip().getAmount());
            // Stored so the action built on success carries the refunded amount on its slip.
            amount = orderSum;
            QrRefundResponse response = sbpProtocol.refundQr(
                    SberbankSbpUtils.generateUid(),
                    new Date(),
                    tokens[0],
                    (int) DecimalUtils.toMinorUnits(orderSum),
                    tokens[1],
                    tokens[2],
                    settings.getPort());
            // Success needs both the "000000" code and the order status REFUNDED. The new action's
            // transaction id is then the refund's own operation id, not the original payment's.
            if ("000000".equals(response.getStatus().getErrorCode()) &&
                    "REFUNDED".equals(response.getStatus().getOrderStatus())) {
                notifyAction(buildAction(response.getStatus().getOperationId(), true));
                reportFailure("Операция завершена");
            } else {
                notifyAction(null);
                reportFailure(response.getStatus().getErrorDescription());
            }
        } catch (Throwable e) {
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            ServerLogger.instance.logException(e);
        }
    }

    /**
     * Sends the same refund request as refundOnline but reports the outcome as true or false
     * through notifyResult, and leaves amount unchanged.
     */
    private void refundOffline(CardPayAction transaction) {
        try {
            if (sbpProtocol == null) {
                initSbpProtocol();
            }
            String[] tokens = transaction.getTransactionId().split("\\|");
            if (tokens.length != 3) {
                throw new RuntimeException("Неизвестная транзакция");
            }
            BigDecimal orderSum = new BigDecimal(transaction.getSlip().getAmount());
            QrRefundResponse response = sbpProtocol.refundQr(
                    SberbankSbpUtils.generateUid(),
                    new Date(),
                    tokens[0],
                    (int) DecimalUtils.toMinorUnits(orderSum),
                    tokens[1],
                    tokens[2],
                    settings.getPort());
            if ("000000".equals(response.getStatus().getErrorCode()) &&
                    "REFUNDED".equals(response.getStatus().getOrderStatus())) {
                notifyResult(true);
            } else {
                notifyResult(false);
                reportFailure(response.getStatus().getErrorDescription());
            }
        } catch (Throwable e) {
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            ServerLogger.instance.logException(e);
        }
    }

    private static void logSdkMessage(String message) {
        // messages that may carry credentials are masked entirely
        if (message.contains("Authorization") || message.contains("password") || message.contains("access_token")) {
            message = "****** secrets ******";
        }
        // When the network journal preference is on, the message goes to ServerLogger; otherwise
        // it is printed through Logger2.
        if (AppPreferences.getBoolPref(BoolPref.NETWORK_JOURNAL)) {
            ServerLogger.instance.log(message);
        } else {
            Logger2.print(message);
        }
    }

    private void registerQr(String uuid, BigDecimal orderSum) {
        try {
            if (sbpProtocol == null) {
                initSbpProtocol();
            }
            // Stored before any request, so buildAction can put it on the slip once polling sees
            // the payment.
            amount = orderSum;
            ReceiptItemTable table = new ReceiptItemTable();
            // The line items are the open receipt rows for the uuid passed to pay.
            List items = table.readAll(table.queryOpen(uuid));
            // cachedParams is filled whenever sbpProtocol exists, since initSbpProtocol loads it
            // before building the protocol.
            String memberId = (String) cachedParams.get("memberId");
            Date orderCreationDate = new Date();
            // One Date serves as both the request time and the order creation date. Each order
            // gets a fresh random UUID as its number, and the total goes as an int in minor units.
            QrCreateResponse response = sbpProtocol.register(
                    SberbankSbpUtils.generateUid(),
                    orderCreationDate,
                    memberId,
                    UUID.randomUUID().toString(),
                    orderCreationDate,
                    toOrderItems(items),
                    settings.getPort(),
                    (int) DecimalUtils.toMinorUnits(orderSum));
            if ("000000".equals(response.getStatus().getErrorCode())) {
                // The order form URL and the sum's text go to reportError. pendingOrderId is set
                // before polling starts, because each tick returns early while it is null.
                reportError(response.getStatus().getOrderFormUrl(), orderSum.toString());
                pendingOrderId = response.getStatus().getOrderId();
                startStatusPolling();
                reportFailure("Покажите QR покупателю");
            } else {
                notifyAction(null);
                reportFailure(response.getStatus().getErrorDescription());
            }
        } catch (Throwable e) {
            notifyAction(null);
            reportFailure("Ошибка " + e.getMessage());
            ServerLogger.instance.logException(e);
        }
    }

    /**
     * Every action built here names the SBERBANK provider and marks the slip as printed on the pin
     * pad. amount must already be set, since a null amount makes floatValue throw
     * NullPointerException.
     */
    private CardPayAction buildAction(String tranId, boolean refund) {
        CardPayAction action = new CardPayAction();
        action.setProvider(CardProviderDtoType.SBERBANK);
        action.setRefund(refund);
        action.setSlipPrintedOnPinPad(true);
        action.setTransactionId(tranId);
        // The amount goes on the slip, where a later refund of this action reads it.
        Slip slip = new Slip();
        slip.setAmount(amount.floatValue());
        action.setSlip(slip);
        return action;
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks from the queue. Clearing the field
     * lets the next startStatusPolling create a fresh Timer, because a cancelled Timer cannot
     * schedule again.
     */
    private void stopStatusPolling() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer.purge();
            pollingTimer = null;
        }
    }

    @Override
    public void pay(BigDecimal amount, String transaction) {
        // The second argument is passed on as the receipt uuid whose open items form the order.
        App.submitTask(() -> registerQr(transaction, amount));
    }

    @Override
    public void refund(CardPayAction transaction) {
        App.submitTask(() -> refundOnline(transaction));
    }

    @Override
    public void checkStatus(CardPayAction transaction) {
        // checkStatus performs a refund through refundOffline and reports a boolean.
        App.submitTask(() -> refundOffline(transaction));
    }

    @Override
    public void release() {
        // Sends no request, and pendingOrderId keeps its value.
        stopStatusPolling();
    }
}
