/*
 * Drives a card payment terminal over a SocketConnection. Each public operation stores the ids of
 * the pending operation in currentTransaction, builds a TLV request and sends it from a background
 * thread once the socket is connected. Replies arrive through the packet listener. PUR, VOI, REF
 * and SRV replies go to handleResponse, which clears the pending ids and reports a result or an
 * error to the ResultListener. Other messages only show their status text. setDisplay and
 * setResultListener must be called before any traffic, because the callbacks use both without null
 * checks.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class SberbankClient {

    private SocketConnection connection;
    private MessageDisplay display;
    private ResultListener resultListener;
    /**
     * Ids of the operation awaiting a reply, or null when none is pending; cancel and
     * onConnectFailed both test this.
     */
    private OperationIds currentTransaction;
    /**
     * Volatile so that the polling thread in sendWhenConnected sees the value set by
     * onConnectFailed.
     */
    private volatile boolean connectFailed;

    public SberbankClient(String host, int port, LogSink logger) {
        // Replaces the static logger in LogProvider, so the sink of the most recently constructed
        // client is the one every class in the package writes to.
        LogProvider.setLogger(logger);
        connection = new SocketConnection(host, port);
        connection.setErrorHandler(new SocketConnection.ErrorHandler() {
            @Override
            public void onError(Exception e) {
                display.show(String.format("Ошибка: %s", e.getMessage()));
            }
        });
        connection.setConnectionListener(new SocketConnection.ConnectionListener() {

            @Override
            public void onConnectFailed() {
                // Setting the flag lets a waiting sendWhenConnected thread give up. With an
                // operation pending, the failure goes to the result listener so the caller's
                // operation ends; otherwise it is only shown.
                connectFailed = true;
                if (currentTransaction != null)
                    resultListener.onError("Ошибка подключения к терминалу");
                else
                    display.show("Ошибка подключения к терминалу");
            }

            @Override
            public void onConnecting() {
                display.show("Подключение к терминалу ...");
            }

            @Override
            public void onConnected() {
                display.show("Терминал подключен");
            }

            @Override
            public void onDisconnected() {
                display.show("Терминал отключен");
            }
        });
        connection.setPacketListener(new SocketConnection.PacketListener() {
            @Override
            public void onPacketReceived(TlvMessage message) {
                if (message == null) {
                    return;
                }
                // Only replies to the four request types that can carry a result are treated as
                // results; anything else is shown through its STATUS_TEXT, if it has one.
                if (isTransactionMessage(message)) {
                    handleResponse(message);
                } else {
                    TlvParam param = message.findParam(ParamType.STATUS_TEXT);
                    if (param != null) {
                        display.show(param.getStringValue());
                    }
                }
            }
        });
    }

    private boolean isTransactionMessage(TlvMessage message) {
        MessageIdType idType = message.getMessageIdType();
        return idType == MessageIdType.PUR
                || idType == MessageIdType.VOI
                || idType == MessageIdType.REF
                || idType == MessageIdType.SRV;
    }

    /**
     * Decodes the RECEIPT value as cp866, falling back to the cp1251 text from getStringValue if
     * that charset is unavailable. The text is cut at the first "=====" run so only the first copy
     * is kept, then every remaining "=" is removed. For example, "ABC=====COPY" gives "ABC", and
     * text starting with "=====" gives an empty string.
     */
    private String extractReceipt(TlvMessage message) {
        String receiptText;
        // Returns an empty string if a successful reply has no RECEIPT parameter.
        TlvParam p = message.findParam(ParamType.RECEIPT);
        if (p == null) {
            return "";
        }
        try {
            receiptText = new String(p.getValue(), "cp866");
        } catch (UnsupportedEncodingException e) {
            receiptText = p.getStringValue();
            LogProvider.getLogger().log(e);
        }
        String[] multiReceipt = receiptText.split("=====");
        return multiReceipt[0].replaceAll("=", "");
    }

    private void handleResponse(TlvMessage message) {
        TlvParam p = message.findParam(ParamType.RESPONSE_CODE);
        // Cleared before the branches, so calling cancel after any reply reports that nothing is
        // pending.
        currentTransaction = null;
        if (p == null) {
            resultListener.onError("Неизвестная ошибка");
        } else if ("00".equals(p.getStringValue())){
            resultListener.onResult(
                    new OperationIds(message).toString(),
                    extractReceipt(message),
                    message.getMessageIdType()
            );
            connection.stopReading();
        } else {
            // Failures show the host's VISUAL_HOST_RESPONSE text when present, otherwise the
            // generic message.
            String visualHostResponse = "Неизвестная ошибка";
            p = message.findParam(ParamType.VISUAL_HOST_RESPONSE);
            if (p != null) {
                visualHostResponse = p.getStringValue();
            }
            resultListener.onError(visualHostResponse);
            connection.stopReading();
        }
    }

    /**
     * Polls every 250 ms until connected or the connect attempt fails; the packet is sent only once
     * connected.
     */
    private void sendWhenConnected(final TlvMessage m) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset before start so a failure from an earlier attempt does not abort this one.
                // There is no time limit: the loop ends only on connect or on a reported failure,
                // and an interrupt is logged while polling continues.
                connectFailed = false;
                connection.start();
                while (!connection.isConnected()) {
                    if (connectFailed) {
                        return;
                    }
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        LogProvider.getLogger().log(e);
                    }
                }
                connection.sendPacket(m);
            }
        }).start();
    }

    /**
     * Voids the pending operation using its stored ids, or only shows a message when nothing is
     * pending.
     */
    public void cancel() {
        if (currentTransaction == null) {
            display.show("Нечего отменять");
            return;
        }
        // The ids round-trip through their string form because voidTransaction takes a transaction
        // id string.
        voidTransaction(currentTransaction.toString());
    }

    /**
     * Rebuilds the ids from transactionId and sends a VOI request carrying the reference,
     * register, authorization and invoice numbers; the reply comes back through handleResponse.
     */
    public void voidTransaction(String transactionId) {
        currentTransaction = new OperationIds(transactionId);
        sendWhenConnected(
            new TlvMessage(
                    new TlvParam(MessageIdType.VOI),
                    new TlvParam(ParamType.ERN, currentTransaction.getErn()),
                    new TlvParam(ParamType.ECR_NUMBER, currentTransaction.getEcrNumber()),
                    new TlvParam(ParamType.AUTHORIZATION_ID, currentTransaction.getAuthorizationId()),
                    new TlvParam(ParamType.INVOICE_NUMBER, currentTransaction.getInvoiceNumber())
            )
        );
    }

    public void waitForConnection(final CompletionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection.start();
                // Number of 250 ms polls in 30 seconds: 30000 / 250 = 120.
                long timeLimit = TimeUnit.SECONDS.toMillis(30) / 250L;
                while (!connection.isConnected()) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        LogProvider.getLogger().log(e);
                    }
                    // Decremented after each sleep, so the wait ends after about 120 polls even if
                    // the socket never connects. Unlike sendWhenConnected, this loop does not
                    // check connectFailed.
                    if (--timeLimit == 0) {
                        break;
                    }
                }
                // The callback gets the final connection state, and reading is then stopped
                // whether or not the connect succeeded.
                callback.onFinished(connection.isConnected());
                connection.stopReading();
            }
        }).start();
    }

    /**
     * Starts a sale with ids from new OperationIds(). The amount is sent as its decimal digits, so
     * 1500 goes out as the ASCII text "1500".
     */
    public void purchase(long amount) {
        currentTransaction = new OperationIds();
        sendWhenConnected(
            new TlvMessage(
                    new TlvParam(MessageIdType.PUR),
                    new TlvParam(ParamType.TRANSACTION_AMOUNT, amount),
                    new TlvParam(ParamType.ERN, currentTransaction.getErn()),
                    new TlvParam(ParamType.ECR_NUMBER, currentTransaction.getEcrNumber())
            )
        );
    }

    /**
     * Refunds against an earlier operation's ids. The BigDecimal amount is moved two places right
     * and truncated by longValue, so 150.5 becomes 15050 and 12.345 becomes 1234.
     */
    public void refund(String transactionId, BigDecimal amount) {
        currentTransaction = new OperationIds(transactionId);
        sendWhenConnected(
            new TlvMessage(
                    new TlvParam(MessageIdType.REF),
                    new TlvParam(ParamType.ERN, currentTransaction.getErn()),
                    new TlvParam(ParamType.ECR_NUMBER, currentTransaction.getEcrNumber()),
                    new TlvParam(ParamType.AUTHORIZATION_ID, currentTransaction.getAuthorizationId()),
                    new TlvParam(ParamType.TRANSACTION_AMOUNT, amount.movePointRight(2).longValue()),
                    new TlvParam(ParamType.INVOICE_NUMBER, currentTransaction.getInvoiceNumber())
            )
        );
    }

    /**
     * Requests a service function as an SRV message; its reply is handled like a transaction
     * reply, so the result listener receives it.
     */
    public void printReport(ReportType type) {
        currentTransaction = new OperationIds();
        sendWhenConnected(
            new TlvMessage(
                    new TlvParam(MessageIdType.SRV),
                    new TlvParam(ParamType.ERN, currentTransaction.getErn()),
                    new TlvParam(ParamType.ECR_NUMBER, currentTransaction.getEcrNumber()),
                    new TlvParam(ParamType.SRV_SUBFUNCTION, type.getCode())
            )
        );
    }

    /**
     * Must be set before any callback fires, since the connection listeners call display directly.
     */
    public void setDisplay(MessageDisplay display) {
        this.display = display;
    }

    /**
     * Must be set before an operation starts, because handleResponse and onConnectFailed call it
     * without a null check.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface CompletionCallback {

        void onFinished(boolean success);
    }

    public interface MessageDisplay {

        void show(String message);
    }

    public interface ResultListener {

        /**
         * transactionId is the OperationIds string of the reply, and documentBody is the receipt
         * text from extractReceipt, empty when the reply has none.
         */
        void onResult(String transactionId, String documentBody, MessageIdType type);

        void onError(String message);
    }
}
