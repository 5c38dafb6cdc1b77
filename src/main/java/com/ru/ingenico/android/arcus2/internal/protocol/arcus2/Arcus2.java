/*
 * Implements a payment terminal protocol over a TCP server transport. The constructor starts the
 * transport, onConnected schedules a silent application-info request, and doTransaction encodes
 * each request as byte-27-separated fields and writes it on an io thread. Every incoming frame
 * goes through processArcus2Command, which replies to the terminal, updates the shared session
 * flags and the collected receipt and barcode text, and posts a Message to CommandsHandler on the
 * looper chosen at construction. CommandsHandler forwards events to the listeners and shows
 * dialogs, and the dialog-result callbacks write the answer back, guarded by
 * waitingForDialogResult, while a timer answers on timeout. Detected software family and edition
 * take precedence over the configured ones and feed the operation and response-code factories.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.pclservice.IPclService;
import com.ru.ingenico.android.arcus2.OnConnectionStateListener;
import com.ru.ingenico.android.arcus2.OnDialogRequestListener;
import com.ru.ingenico.android.arcus2.OnDialogResultListener;
import com.ru.ingenico.android.arcus2.OnPrinterEventListener;
import com.ru.ingenico.android.arcus2.OnTransactionStateListener;
import com.ru.ingenico.android.arcus2.Operation;
import com.ru.ingenico.android.arcus2.Transaction;
import com.ru.ingenico.android.arcus2.exception.OperationNotSupportedByProtocolException;
import com.ru.ingenico.android.arcus2.internal.protocol.TransactionProtocol;
import com.ru.ingenico.android.arcus2.internal.util.CurrencyUtil;
import com.ru.ingenico.android.arcus2.log.Log;
import com.ru.ingenico.android.arcus2.utils.Optional;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * ARCUS2 protocol implementation.
 */
public final class Arcus2 implements OnDialogResultListener, Transport.OnTransportEventListener, TransactionProtocol {

    private static final String TAG = Arcus2.class.getSimpleName();
    /**
     * Separate log tag for TRACE command text, which is logged only when debug is enabled.
     */
    private static final String APP_TRACE_TAG = "AppTrace";

    private static final String PROTOCOL_NAME = "Arcus2";
    /**
     * Given to each new transport; a later change reaches only transports created afterwards, such
     * as the one built after a port change.
     */
    private static final long DEFAULT_CONNECTION_TIMEOUT = TimeUnit.SECONDS.toMillis(120);
    /**
     * Returned by getDialogsTimeout whenever dialogsTimeout is zero or negative.
     */
    private static final long DEFAULT_DIALOGS_TIMEOUT = TimeUnit.SECONDS.toMillis(120);
    private static final int DEFAULT_TCP_PORT = 9301;
    /**
     * Capacity of the buffer doTransaction encodes into; the whole encoded request has to fit in
     * these 2048 bytes.
     */
    static final int MAX_MESSAGE_SIZE = 2048;

    /**
     * Started only when the constructing thread has no Looper of its own; interrupt() quits it.
     */
    private final HandlerThread handlerThread = new HandlerThread(PROTOCOL_NAME);
    /**
     * CommandsHandler bound to the caller's looper or to handlerThread's looper; listener
     * callbacks triggered by terminal commands run there.
     */
    private final Handler handler;
    private OnPrinterEventListener printerEventListener;
    private Arcus2ProtocolOperationFactory protocolOperationFactory;
    private Arcus2ResponseCodeFactory responseCodeFactory;
    private Transport terminalTransport;
    private OnTransactionStateListener transactionStateListener;
    private OnConnectionStateListener protocolConnectionStateListener;
    private OnDialogRequestListener dialogListener;
    /**
     * Set by setTcpPort after interrupting the transport; onDisconnected then creates a transport
     * on the new port and clears it.
     */
    private boolean restartPending = false;
    private TerminalInterface terminalInterface = TerminalInterface.TCP;
    private int tcpPort = DEFAULT_TCP_PORT;
    private long connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
    /**
     * Zero means DEFAULT_DIALOGS_TIMEOUT, see getDialogsTimeout.
     */
    private long dialogsTimeout = 0;
    private boolean interrupted = false;
    /**
     * Configured family and edition; they apply only while the detected values below are unset.
     */
    private int swFamily = 0;
    private String swEdition = null;
    /**
     * Filled from APPLICATION_INFO. A value of -1 or null means nothing was detected, so the
     * configured value applies. onDisconnected resets both.
     */
    private int swFamilyDetected = -1;
    private String swEditionDetected = null;
    /**
     * Session flags kept by processArcus2Command from BEGIN_TRANSACTION, ENDTR, the out-of-session
     * commands and STANDBY.
     */
    private boolean transactionInProgress = false;
    /**
     * Passed to every parsed command as its interrupt flag and cleared at ENDTR.
     */
    private boolean cancelTransaction = false;
    private boolean outOfArcusSession = false;
    private boolean standbyRequested = false;
    /**
     * Collect PRINT lines and WRITE_BARCODE text during a transaction; CommandsHandler hands them
     * out and empties them at ENDTR.
     */
    private StringBuilder receiptBuilder;
    private StringBuilder barcodeBuilder;
    /**
     * Request and result of the current transaction. doTransaction replaces both, and STORERC and
     * ENDTR handling read transOut.
     */
    private Transaction transIn;
    private Transaction transOut;
    /**
     * The one pending dialog timer; starting a new one disposes the old.
     */
    private Disposable dialogTimeoutSubscription;
    /**
     * True while a shown dialog is unanswered. Each result callback replies only if the flag is
     * set and clears it first, so whichever comes first of a timeout or a user answer sends the
     * reply and the other sends nothing.
     */
    private boolean waitingForDialogResult = false;
    /**
     * Set for the automatic APPLICATION_INFO request after connect. While set, commands are not
     * posted to the handler, so listeners see nothing; ENDTR clears it.
     */
    private boolean silentOperation = false;

    private boolean debug = false;

    public Arcus2(OnConnectionStateListener connectionListener) {
        this(DEFAULT_TCP_PORT, connectionListener);
    }

    /**
     * Starts listening at once: it builds the operation factory, picks a looper, then creates and
     * connects a TCP server transport on tcpPort.
     */
    @SuppressWarnings("ConstantConditions")
    public Arcus2(int tcpPort, OnConnectionStateListener connectionListener) {
        this.tcpPort = tcpPort;
        this.protocolConnectionStateListener = connectionListener;
        // swFamilyDetected is still -1 here, so the configured family (0 by default) is used.
        invalidateProtocolOperations();

        // When the calling thread already has a Looper, handler messages run on it; otherwise the
        // private HandlerThread is started and its looper is used.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
        handler = new CommandsHandler(this, looper);
        // The handler is assigned before the transport is connected, because transport data
        // reaches processArcus2Command, which posts to handler.
        terminalTransport = new ArcusTcpServerTransport(this.tcpPort, connectionTimeout);
        terminalTransport.setOnTransportEventListener(this);
        terminalTransport.connect();
    }

    /**
     * Emits a single value after the delay; it drives dialog timeouts.
     */
    private Single<Long> getDialogTimeoutObservable(long milliseconds) {
        return Single.timer(milliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Replaces any pending dialog timer with one that calls onTimeout after value milliseconds, so
     * only the most recent dialog can time out.
     */
    private void invalidateDialogTimeout(long value, Consumer<Long> onTimeout) {
        unsubscribeDialogTimeoutSubscription();
        dialogTimeoutSubscription = getDialogTimeoutObservable(value)
                .subscribeOn(Schedulers.io())
                .subscribe(onTimeout);
    }

    /**
     * A detected family beats the configured one. Example: configured 0 and detected 1 give a
     * factory for 1; after a disconnect the detected value returns to -1 and 0 is used again.
     */
    private void invalidateProtocolOperations() {
        protocolOperationFactory = new Arcus2ProtocolOperationFactory(swFamilyDetected == -1 ? swFamily : swFamilyDetected);
    }

    /**
     * Same precedence for family and edition; an undetected (null) edition falls back to the
     * configured one, which may itself be null.
     */
    private void invalidateResponseCodes() {
        responseCodeFactory = new Arcus2ResponseCodeFactory(
                swFamilyDetected == -1 ? swFamily : swFamilyDetected,
                swEditionDetected == null ? swEdition : swEditionDetected);
    }

    /**
     * Handles one frame from the terminal: parse it, reply at once unless it is a UI dialog, post
     * it to the handler, then update session state. Dialog commands get no reply here; the
     * dialog-result callbacks write it later.
     */
    private void processArcus2Command(byte[] responseBytes) {
        // The first three bytes of the frame are skipped and the rest is treated as the command
        // payload.
        byte[] cmdData = Arrays.copyOfRange(responseBytes, 3, responseBytes.length);
        Arcus2ProtocolCommand cmd = ArcusCommandFactory.getArcusCommand(cmdData);
        // The current transactions and flags are handed to the command before parseCommandData
        // runs.
        cmd.setTransactionIn(transIn);
        cmd.setTransactionOut(transOut);
        cmd.setInterruptTransaction(cancelTransaction);
        cmd.setArcusSoftware(swFamily);
        cmd.parseCommandData(cmdData);

        if (debug) Log.d(TAG, "getArcusCommand: Command [" + cmd.getCommandType().name() + "]");

        // A UI dialog with no dialog listener is refused with RESPONSE_ERROR and is not posted,
        // since nothing could answer it.
        if (cmd.isUiDialog() && dialogListener == null) {
            try {
                terminalTransport.write(Arcus2ProtocolCommand.RESPONSE_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        } else if (!cmd.isUiDialog()) {
            try {
                terminalTransport.write(cmd.getResponse());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The command type's ordinal travels as message.what; CommandsHandler maps it back with
        // CommandType.getCommandType.
        Message message = new Message();
        message.what = cmd.getCommandType().ordinal();
        message.setData(cmd.getData());

        // During a silent operation the state updates below still happen, but no listener is
        // reached.
        if (!silentOperation) {
            handler.sendMessage(message);
        }

        switch (cmd.getCommandType()) {
            case BEGIN_TRANSACTION:
                transactionInProgress = true;
                break;

            // ENDTR also ends the silent APPLICATION_INFO exchange, so later transactions are
            // reported normally.
            case ENDTR:
                transactionInProgress = false;
                cancelTransaction = false;
                silentOperation = false;
                break;

            case OUT_OF_ARCUS_START:
                outOfArcusSession = true;
                break;

            // A standby request disconnects the transport only once the out-of-session phase ends.
            case OUT_OF_ARCUS_END:
                outOfArcusSession = false;
                if (standbyRequested) {
                    terminalTransport.disconnect();
                    standbyRequested = false;
                }
                break;

            case STANDBY:
                standbyRequested = true;
                break;

            // Known family names map to 0 or 1, an unknown name resets detection to -1, and a
            // missing name keeps the previous value. Example: "UNIPAY" gives swFamilyDetected 1,
            // and both factories are then rebuilt with it.
            case APPLICATION_INFO:
                String telium_app_family = cmd.getData().getString("telium_app_family", null);
                if (telium_app_family != null) {
                    switch (telium_app_family) {
                        case "NEWWAY":
                            swFamilyDetected = 0;
                            break;

                        case "UNIPAY":
                            swFamilyDetected = 1;
                            break;

                        default:
                            swFamilyDetected = -1;
                            break;
                    }
                }

                // Read even when no family was sent; a missing protocol value returns the detected
                // edition to null.
                swEditionDetected = cmd.getData().getString("telium_app_protocol", null);
                invalidateResponseCodes();
                invalidateProtocolOperations();

                if (silentOperation) {
                    Log.i(TAG, "Connected application:\n" + cmd.getData().toString());
                }
                break;

            // Each PRINT text becomes one receipt line; the lines are printed together at ENDTR.
            case PRINT:
                if (receiptBuilder == null) {
                    receiptBuilder = new StringBuilder();
                }
                receiptBuilder.append(cmd.getData().getString("text"))
                        .append("\n");
                break;

            case STORERC:
                if (responseCodeFactory == null) { // Response codes may not be initialized yet if no application info was received.
                    invalidateResponseCodes();
                }

                // The raw code is mapped through the family- and edition-specific factory and also
                // kept in extra data as protocol_response_code. transOut has to exist, so
                // doTransaction must have run first.
                Bundle data = message.getData();
                transOut.setResponseCode(responseCodeFactory.getResponseCode(data.getInt("response_code")));
                transOut.getExtraData().putInt("protocol_response_code", data.getInt("response_code"));
                break;

            // Barcode fragments are concatenated without separators and stored on transOut at
            // ENDTR.
            case WRITE_BARCODE:
                if (barcodeBuilder == null) {
                    barcodeBuilder = new StringBuilder();
                }
                barcodeBuilder.append(cmd.toString());
                break;

            case TRACE:
                if (debug) {
                    Log.i(APP_TRACE_TAG, cmd.getData().getString("text"));
                }
                break;
        }
    }

    /**
     * Does nothing when no timer exists or the timer has already been disposed.
     */
    private void unsubscribeDialogTimeoutSubscription() {
        if (dialogTimeoutSubscription != null && !dialogTimeoutSubscription.isDisposed()) {
            dialogTimeoutSubscription.dispose();
        }
    }

    /**
     * Encodes transIn into one request and writes it asynchronously. It returns true once the
     * write is scheduled, not when the terminal answers; the result arrives later through commands
     * that fill transOut, ending with ENDTR. pclService is not read here.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean doTransaction(IPclService pclService, @NonNull Transaction transIn) throws OperationNotSupportedByProtocolException {
        this.transIn = transIn;
        this.transOut = new Transaction();
        transOut.setOperation(this.transIn.getOperation());
        transOut.setCurrency(this.transIn.getCurrency());
        transOut.getExtraData().putString("trans_protocol", getName());

        // Support depends on the current family. An unsupported operation throws before anything
        // is sent, but transIn and transOut have already been replaced.
        Arcus2ProtocolOperation protocolOperation = protocolOperationFactory.getProtocolOperation(this.transIn.getOperation());
        if (protocolOperation == null) {
            throw new OperationNotSupportedByProtocolException(this.transIn.getOperation(), this);
        }

        final ByteBuffer buffer = ByteBuffer.allocate(MAX_MESSAGE_SIZE);
        // Fields are operation class, operation code, currency, amount, three empty fields and an
        // optional card field, each followed by byte 27. Example: class 1, code 2, no currency,
        // amount or card digits gives '1', 27, '2' followed by six 27 bytes, 9 bytes in all.
        buffer.put(String.valueOf(protocolOperation.getOperationClass()).getBytes()) // OpClass
                .put((byte) 27) // separator
                .put(String.valueOf(protocolOperation.getOperationCode()).getBytes()) // OpCode
                .put((byte) 27); // separator

        // A Currency object takes precedence over a raw currency code; with neither, the field
        // stays empty.
        if (this.transIn.getCurrency() != null) {
            buffer.put(String.valueOf(CurrencyUtil.getNumericCode(this.transIn.getCurrency())).getBytes());
        } else if (!TextUtils.isEmpty(this.transIn.getCurrencyCode())) {
            buffer.put(this.transIn.getCurrencyCode().getBytes());
        }

        buffer.put((byte) 27); // separator
        // The amount and currency go through insertAmountDecimalDot before encoding; an empty
        // amount leaves the field empty.
        if (!TextUtils.isEmpty(this.transIn.getAmount())) {
            buffer.put(com.ru.ingenico.android.arcus2.internal.util.TextUtils.insertAmountDecimalDot(this.transIn.getAmount(), this.transIn.getCurrency()).getBytes());
        }
        buffer.put((byte) 27) // separator
                .put((byte) 27) // separator
                .put((byte) 27); // separator

        // Only the first four characters are sent, after a 'D' byte; a missing value or one
        // shorter than four characters leaves the field empty.
        String panLastDigits = this.transIn.getExtraData().getString("pan_last_digits");
        if (!TextUtils.isEmpty(panLastDigits) && panLastDigits.length() >= 4) {
            buffer.put((byte) 68) // 'D' marker
                    .put(panLastDigits.substring(0, 4).getBytes());
        }
        buffer.put((byte) 27); // separator

        // Only the bytes written so far are sent, not the whole buffer.
        final byte[] sendBytes = Arrays.copyOfRange(buffer.array(), 0, buffer.position());

        if (debug) {
            Log.d(TAG, "doTransaction: Starting transaction with following data");
            Log.d(TAG, "doTransaction: " + com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(sendBytes));
        }

        // The socket write runs on the io scheduler; a write error is only printed, and the method
        // has already committed to returning true.
        Completable
                .fromCallable(() -> {
                    terminalTransport.write(sendBytes);
                    return Optional.empty();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        return true;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * A non-positive configured value means the 120-second default.
     */
    public long getDialogsTimeout() {
        if (dialogsTimeout <= 0) {
            return DEFAULT_DIALOGS_TIMEOUT;
        } else {
            return dialogsTimeout;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return PROTOCOL_NAME;
    }

    public String getSoftwareEdition() {
        return swEdition;
    }

    public int getSoftwareFamily() {
        return swFamily;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public TerminalInterface getTerminalInterface() {
        return terminalInterface;
    }

    @Override
    public boolean isConnected() {
        return terminalTransport != null && terminalTransport.isConnected();
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    /**
     * Marks the protocol interrupted, stops the transport and quits handlerThread; if the handler
     * runs on that thread, later messages are no longer handled.
     */
    public void interrupt() {
        interrupted = true;
        terminalTransport.interrupt();
        handlerThread.quit();
    }

    /**
     * Events from a replaced transport are ignored. One second after connecting, APPLICATION_INFO
     * is requested silently so family and edition can be detected. The connection listener is told
     * right away, before that request goes out.
     */
    @Override
    public void onConnected(@NonNull Transport transport) {
        if (transport != terminalTransport) return;

        Single.timer(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long counter) throws Exception {
                        final Transaction transaction = new Transaction();
                        transaction.setOperation(Operation.APPLICATION_INFO);
                        try {
                            // doTransaction runs on the timer's thread with a null service, which
                            // it does not read.
                            silentOperation = true;
                            doTransaction(null, transaction);
                        } catch (OperationNotSupportedByProtocolException e) {
                            e.printStackTrace();
                        }
                    }
                });

        if (protocolConnectionStateListener != null) {
            protocolConnectionStateListener.onConnected(this);
        }
    }

    /**
     * The failed transport is interrupted and dropped; isConnected then returns false, and no
     * replacement is created here.
     */
    @Override
    public void onConnectionFailed(@NonNull Transport transport) {
        if (transport == terminalTransport) {
            terminalTransport.interrupt();
            terminalTransport = null;
        }
    }

    /**
     * Replies to a DATA_ENTRY dialog once: the status field, byte 27, then the text only when
     * accepted. Example: accepted "12" sends '0', 27, '1', '2'; a cancel sends '-', '1', 27. The
     * pending timer is disposed whether or not a reply was sent.
     */
    @Override
    public void onDataInputDialogResult(final boolean isOk, final @Nullable String text) {
        if (waitingForDialogResult) {
            waitingForDialogResult = false;
            Single.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        // Success indicator: "0" for success, "-1" for error.
                        byteStream.write(String.valueOf(isOk ? 0 : -1).getBytes());
                        byteStream.write(27);
                        if (isOk && text != null) {
                            try {
                                // CP1251 is tried first; if the runtime lacks it, the default
                                // charset is used.
                                byteStream.write(text.getBytes("CP1251"));
                            } catch (UnsupportedEncodingException ex) {
                                byteStream.write(text.getBytes());
                            }
                        }

                        terminalTransport.write(byteStream.toByteArray());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        unsubscribeDialogTimeoutSubscription();
    }

    @Override
    public void onDataReceived(@NonNull Transport transport, byte[] data) {
        // Frames from any other transport are dropped.
        if (transport == terminalTransport) processArcus2Command(data);
    }

    @Override
    public void onDataSent(@NonNull Transport transport) {
    }

    /**
     * After a port change, the new server transport is created here once the old one has
     * disconnected. Detection is cleared, so the next connection starts again from the configured
     * family.
     */
    @Override
    public void onDisconnected(@NonNull Transport transport) {
        if (restartPending) {
            terminalTransport = new ArcusTcpServerTransport(tcpPort, connectionTimeout);
            terminalTransport.setOnTransportEventListener(this);
            terminalTransport.connect();
            restartPending = false;
        }
        swFamilyDetected = -1;
        swEditionDetected = null;
        // Response codes are not rebuilt here, so responseCodeFactory keeps the last detected
        // values until the next APPLICATION_INFO or configuration change.
        invalidateProtocolOperations();

        if (protocolConnectionStateListener != null) {
            protocolConnectionStateListener.onDisconnected(this);
        }
    }

    /**
     * Sends the index as decimal ASCII text with no separator, e.g. 2 as the single byte '2' and
     * -1 as '-', '1'.
     */
    @SuppressWarnings("unused")
    @Override
    public void onMenuDialogResult(final int index) {
        if (waitingForDialogResult) {
            waitingForDialogResult = false;
            Single.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        // Selected item index starting from 0; -1 when cancelled or timed out.
                        terminalTransport.write(String.valueOf(index).getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        unsubscribeDialogTimeoutSubscription();
    }

    /**
     * Sends '1' for yes and '0' for no; a second answer to the same dialog writes nothing.
     */
    @SuppressWarnings("unused")
    @Override
    public void onQuestionDialogResult(final boolean isOk) {
        if (waitingForDialogResult) {
            waitingForDialogResult = false;
            Single.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        terminalTransport.write(isOk ? "1".getBytes() : "0".getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        unsubscribeDialogTimeoutSubscription();
    }

    /**
     * Acknowledges a WARNING with RESPONSE_OK, whether it was dismissed by the user or by the
     * timer.
     */
    @Override
    public void onWarningDismiss() {
        if (waitingForDialogResult) {
            waitingForDialogResult = false;
            Single.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try {
                        terminalTransport.write(Arcus2ProtocolCommand.RESPONSE_OK);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        unsubscribeDialogTimeoutSubscription();
    }

    /**
     * Each remove method clears its listener only when the given one is the one currently set, so
     * removing a stale listener leaves a newer one in place.
     */
    public void removeOnDialogRequestListener(@NonNull OnDialogRequestListener listener) {
        if (listener == dialogListener) {
            dialogListener = null;
        }
    }

    public void removeOnPrinterEventListener(@NonNull OnPrinterEventListener listener) {
        if (listener == printerEventListener) {
            printerEventListener = null;
        }
    }

    @Override
    public void removeOnProtocolConnectionStateListener(OnConnectionStateListener connectionStateListener) {
        if (protocolConnectionStateListener == connectionStateListener) {
            protocolConnectionStateListener = null;
        }
    }

    @Override
    public void removeOnTransactionStateListener(@NonNull OnTransactionStateListener listener) {
        if (listener == transactionStateListener) {
            transactionStateListener = null;
        }
    }

    /**
     * Only transports created later, such as the one built after a port change, pick up the new
     * value.
     */
    public void setConnectionTimeout(long connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Also passed to the current transport; a transport created later in onDisconnected does not
     * get it from here.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        debug = debugEnabled;
        if (terminalTransport != null) {
            terminalTransport.setDebug(debugEnabled);
        }
    }

    public void setDialogsTimeout(long dialogsTimeout) {
        this.dialogsTimeout = dialogsTimeout;
    }

    public void setOnDialogRequestListener(@NonNull OnDialogRequestListener listener) {
        this.dialogListener = listener;
    }

    public void setOnPrinterEventListener(@NonNull OnPrinterEventListener listener) {
        this.printerEventListener = listener;
    }

    @Override
    public void setOnProtocolConnectionStateListener(@NonNull OnConnectionStateListener connectionStateListener) {
        this.protocolConnectionStateListener = connectionStateListener;
    }

    @Override
    public void setOnTransactionStateListener(@NonNull OnTransactionStateListener listener) {
        this.transactionStateListener = listener;
    }

    /**
     * Empty or unchanged editions are ignored. A new edition rebuilds only the response codes and
     * applies only while no edition has been detected.
     */
    public void setSoftwareEdition(String swEdition) {
        if (!TextUtils.isEmpty(swEdition) && !swEdition.equals(this.swEdition)) {
            this.swEdition = swEdition;
            invalidateResponseCodes();
        }
    }

    /**
     * Rebuilds both factories even when the value is unchanged; the family applies only while none
     * has been detected.
     */
    public void setSoftwareFamily(int swFamily) {
        this.swFamily = swFamily;
        invalidateResponseCodes();
        invalidateProtocolOperations();
    }

    protected void setTerminalInterface(TerminalInterface terminalInterface) {
        this.terminalInterface = terminalInterface;
    }

    /**
     * A different port interrupts a live transport and sets restartPending, and the new transport
     * starts in onDisconnected. With no transport, or an interrupted one, only the stored port
     * changes.
     */
    public void setTcpPort(int tcpPort) {
        if (tcpPort != this.tcpPort) {
            if (terminalTransport != null && !terminalTransport.isInterrupted()) {
                if (debug) {
                    Log.d(TAG, String.format(Locale.getDefault(), "Changing TCP port from [%d] to [%d]", this.tcpPort, tcpPort));
                }
                terminalTransport.interrupt();
                restartPending = true;
            }
        }
        this.tcpPort = tcpPort;
    }

    /**
     * Stored and returned only; the constructor creates a TCP transport regardless of this value.
     */
    public enum TerminalInterface {
        NONE,TCP, USB
    }

    /**
     * Runs listener callbacks for posted commands on the handler's looper. It holds Arcus2 weakly,
     * so messages for a collected instance are skipped.
     */
    @SuppressWarnings("ConstantConditions")
    private static class CommandsHandler extends Handler {

        private final WeakReference<Arcus2> arcus2WeakRef;

        CommandsHandler(@NonNull Arcus2 arcus2, Looper looper) {
            super(looper);
            this.arcus2WeakRef = new WeakReference<>(arcus2);
        }

        @Override
        public void handleMessage(Message msg) {
            final Arcus2 arcus2 = arcus2WeakRef.get();
            if (arcus2 == null) {
                return;
            }

            CommandType command = CommandType.getCommandType(msg.what);

            switch (command) {
                case STATUS:
                    // peekData is null when no Bundle was attached; missing text becomes an empty
                    // string.
                    if (arcus2.transactionStateListener != null && msg.peekData() != null) {
                        arcus2.transactionStateListener.onTransactionStatusChanged(msg.peekData().getString("text", ""));
                    }
                    break;

                case BEGIN_TRANSACTION:
                    if (arcus2.transactionStateListener != null) {
                        arcus2.transactionStateListener.onTransactionStarted();
                    }
                    break;

                // Hands the collected lines to the printer as one receipt started with -1, stores
                // any barcode text on transOut, then reports transOut. Both builders are emptied
                // even without a printer listener, so text is not carried into the next
                // transaction.
                case ENDTR:
                    if (arcus2.receiptBuilder != null) {
                        if (arcus2.receiptBuilder.length() > 0 && arcus2.printerEventListener != null) {
                            arcus2.printerEventListener.onStartReceipt(-1);
                            arcus2.printerEventListener.onPrintText(arcus2.receiptBuilder.toString());
                            arcus2.printerEventListener.onEndReceipt();
                        }
                        arcus2.receiptBuilder.setLength(0); // Clear receipt builder
                    }
                    if (arcus2.barcodeBuilder != null) {
                        if (arcus2.barcodeBuilder.length() > 0) {
                            arcus2.transOut.getExtraData().putString("barcode", arcus2.barcodeBuilder.toString());
                        }
                        arcus2.barcodeBuilder.setLength(0); // Clear barcode builder
                    }
                    if (arcus2.transactionStateListener != null) {
                        arcus2.transactionStateListener.onTransactionFinished(arcus2.transOut);
                    }
                    break;

                case DATA_ENTRY:
                    if (arcus2.dialogListener != null) {
                        Bundle bundle = msg.getData();
                        // The timeout comes from the command or the protocol default. Example: 30
                        // becomes 30000 ms, while 1500 stays 1500 ms.
                        long timeout = bundle.getLong("dialog_timeout", arcus2.getDialogsTimeout());
                        if (timeout <= 0) {
                            timeout = arcus2.getDialogsTimeout();
                        }
                        // Values below 1000 are treated as seconds.
                        if (timeout < 1000) {
                            timeout *= 1000;
                        }
                        // An unknown input mode falls back to INPUT_MODE_4.
                        OnDialogRequestListener.InputMode inputMode = OnDialogRequestListener.InputMode.getInputMask(bundle.getInt("input_mode"));
                        // The listener's return value says whether it shows the dialog and will
                        // answer later.
                        arcus2.waitingForDialogResult = arcus2.dialogListener.onShowDataInput(
                                arcus2,
                                bundle.getString("title", ""),
                                bundle.getString("initial_text", ""),
                                inputMode == null ? OnDialogRequestListener.InputMode.INPUT_MODE_4 : inputMode,
                                bundle.getInt("max_keys", -1),
                                timeout);

                        // Only an accepted dialog gets a timer, which replaces any earlier one;
                        // after replying, the timer also calls onDialogTimeout.
                        if (arcus2.waitingForDialogResult) {
                            arcus2.invalidateDialogTimeout(timeout, new Consumer<Long>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Long counter) throws Exception {
                                    // On timeout, respond as if the user cancelled the input.
                                    arcus2.onDataInputDialogResult(false, null);
                                    if (arcus2.dialogListener != null) {
                                        arcus2.dialogListener.onDialogTimeout();
                                    }
                                }
                            });
                        } else {
                            // When the listener declines, the flag is set true so that the result
                            // callback sends an immediate cancel reply.
                            arcus2.waitingForDialogResult = true;
                            arcus2.onDataInputDialogResult(false, null);
                        }
                    }
                    break;

                case MENU:
                    if (arcus2.dialogListener != null) {
                        Bundle bundle = msg.getData();
                        ArrayList<String> menuItems = bundle.getStringArrayList("menu_items");

                        // Unlike DATA_ENTRY, this timeout is used as milliseconds with no seconds
                        // conversion; a missing item list becomes empty.
                        long timeout = bundle.getLong("dialog_timeout", arcus2.getDialogsTimeout());
                        if (timeout <= 0) {
                            timeout = arcus2.getDialogsTimeout();
                        }

                        arcus2.waitingForDialogResult = arcus2.dialogListener.onShowMenu(
                                arcus2,
                                bundle.getString("title", ""),
                                menuItems == null ? new ArrayList<>() : menuItems,
                                timeout);

                        if (arcus2.waitingForDialogResult) {
                            arcus2.invalidateDialogTimeout(timeout, new Consumer<Long>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Long counter) throws Exception {
                                    // On timeout, report -1 (no item selected).
                                    arcus2.onMenuDialogResult(-1);
                                    if (arcus2.dialogListener != null) {
                                        arcus2.dialogListener.onDialogTimeout();
                                    }
                                }
                            });
                        } else {
                            // A declined menu is answered at once with -1.
                            arcus2.waitingForDialogResult = true;
                            arcus2.onMenuDialogResult(-1);
                        }
                    }
                    break;

                case YESNO:
                    if (arcus2.dialogListener != null) {
                        Bundle bundle = msg.getData();
                        long timeout = bundle.getLong("dialog_timeout", arcus2.getDialogsTimeout());
                        if (timeout <= 0) {
                            timeout = arcus2.getDialogsTimeout();
                        }

                        // A declined question or a timeout is answered as 'no'.
                        arcus2.waitingForDialogResult = arcus2.dialogListener.onShowQuestion(
                                arcus2,
                                bundle.getString("text", ""),
                                timeout);

                        if (arcus2.waitingForDialogResult) {
                            arcus2.invalidateDialogTimeout(timeout, new Consumer<Long>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Long counter) throws Exception {
                                    // On timeout, answer the question with 0 (false).
                                    arcus2.onQuestionDialogResult(false);
                                    if (arcus2.dialogListener != null) {
                                        arcus2.dialogListener.onDialogTimeout();
                                    }
                                }
                            });
                        } else {
                            arcus2.waitingForDialogResult = true;
                            arcus2.onQuestionDialogResult(false);
                        }
                    }
                    break;

                case WARNING:
                    if (arcus2.dialogListener != null) {
                        Bundle bundle = msg.getData();
                        long timeout = bundle.getLong("dialog_timeout", arcus2.getDialogsTimeout());
                        if (timeout <= 0) {
                            timeout = arcus2.getDialogsTimeout();
                        }

                        // A warning is acknowledged the same way whether it is dismissed, declined
                        // or timed out.
                        arcus2.waitingForDialogResult = arcus2.dialogListener.onShowWarning(
                                arcus2,
                                bundle.getString("text", ""),
                                timeout);

                        if (arcus2.waitingForDialogResult) {
                            arcus2.invalidateDialogTimeout(timeout, new Consumer<Long>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Long counter) throws Exception {
                                    arcus2.onWarningDismiss();
                                    if (arcus2.dialogListener != null) {
                                        arcus2.dialogListener.onDialogTimeout();
                                    }
                                }
                            });
                        } else {
                            arcus2.waitingForDialogResult = true;
                            arcus2.onWarningDismiss();
                        }
                    }
                    break;
            }
        }
    }
}
