/*
 * Drives a card-payment terminal over a USB or Bluetooth Connection, exchanging JSON-RPC messages
 * framed as BER-TLV packets, and returns a TransactionRecord for each operation. Each public
 * operation builds an Rpc with newRequest and passes it to execute, which writes it and then loops
 * reading replies through readResponse and TlvCodec until a final result, an error or repeated
 * empty reads. While an operation runs, the terminal can send its own requests (Print, Connect,
 * SendData, ReceiveData, Status, ContinueTransaction), which the driver serves and answers by id,
 * relaying TCP traffic through a TcpClient2. start must open the connection and the listener must
 * report a connected state before execute does anything; every state change reaches the registered
 * StateListeners.
 */
package app.payment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorrania.skypos.TransactionType;
import com.dorrania.skypos.connection.ConnectionType;
import com.dorrania.skypos.data.ActivationResult;
import com.dorrania.skypos.data.ConnectionParams;
import com.dorrania.skypos.data.DataParams;
import com.dorrania.skypos.data.ReceiveDataParams;
import com.dorrania.skypos.data.ReconciliationResult;
import com.dorrania.skypos.data.Rpc;
import com.dorrania.skypos.data.RpcError;
import com.dorrania.skypos.data.StatusParams;
import com.dorrania.skypos.data.TmsResult;
import com.dorrania.skypos.data.TransactionParams;
import com.dorrania.skypos.data.TransactionResult;
import com.dorrania.usbpos.State;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvs;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bluetooth2.BluetoothConnection;
import connection.Connection;
import connection.ConnectionListener;
import app.log.Logger2;
import app.transport.TcpClient2;
import usb2.UsbConnection;

public class SkyPosDriver implements PosDevice {
    /**
     * Id that newRequest gives the next request; static, so every instance shares it, and execute
     * advances it once per operation that gets past sending its request.
     */
    private static int requestCounter = 1;
    /**
     * Counts failed sendSuccess attempts for the current reply; static, and set back to 0 after a
     * success or after giving up.
     */
    private static int sendRetries;

    /**
     * Sent as the numeric currency code, together with "RUB" and two minor digits, with every
     * Purchase and Refund.
     */
    private final int currencyCode = 643;
    /**
     * HTML escaping is off, so characters such as <, > and = appear literally in the JSON sent to
     * the terminal.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * While true, execute drops incoming messages whose id differs from the request id; the first
     * match clears it, and the end of execute sets it again.
     */
    private boolean skipUntilMatched = true;
    /**
     * Collects the Print lines of the running operation, which become record.slip; static, and
     * replaced with a fresh buffer when a "Started" or "OK" reply arrives.
     */
    private static StringBuffer responseBuffer;
    /**
     * Holds the bytes of one incoming message while readResponse assembles it, up to 1 MiB.
     */
    private final byte[] readBuffer = new byte[1024 * 1024]; // 1mb
    /**
     * Set by disconnect(), possibly from another thread, and read when the terminal sends
     * ContinueTransaction; volatile so the running loop sees the change.
     */
    private volatile boolean interrupted = false;
    /**
     * Set from the NeedToReboot param of a Result message; initialize checks it after activation.
     */
    private volatile boolean needToReboot = false;
    private final TcpClient2 socket = new TcpClient2();
    private InetSocketAddress socketAddress;
    /**
     * Base read timeout for readResponse; static, changed by setTimeout and also overwritten by
     * the timeoutMs of Connect, SendData, ReceiveData and Status messages during an operation.
     */
    private static int timeout = 10_000;
    private State state = State.STOPPED;
    /**
     * Consecutive null reads seen by execute; static, so the count is shared across operations.
     */
    private static int failCount = 0;

    private BluetoothDevice bluetoothDevice;
    private UsbDevice usbDevice;
    private Connection connection;
    /**
     * Raw list of StateListener objects, cast back in setState; the same listener can be added
     * twice and is then notified twice.
     */
    private List stateListeners = new ArrayList();
    private ConnectionType connectionType;
    /**
     * True until start() and again after stop(); readResponse and execute leave their loops as
     * soon as they see it set.
     */
    private boolean stopped = true;
    /**
     * Weak reference to the application context, so the singleton does not keep it alive; start
     * returns early once it has been cleared.
     */
    private WeakReference contextRef;

    /**
     * Starts with USB as the connection type until connectBluetooth switches it; only getInstance
     * calls this constructor.
     */
    private SkyPosDriver(Context context) {
        connectionType = ConnectionType.USB;
        contextRef = new WeakReference(context.getApplicationContext());
    }

    /**
     * Sends an error reply through sendResponse, so a failed write is only logged and not retried.
     */
    private void sendError(Integer id, RpcError error) {
        Rpc rpc = new Rpc();
        rpc.setId(id);
        rpc.setError(error);
        sendResponse(rpc);
    }

    /**
     * Replies "Success", or the given result text, to the terminal request with this id. On a
     * failed write it sleeps 500 ms and calls itself again: with sendRetries starting at 0 the
     * failures take it 0→1→2→3, and the fourth failure sees 3 > 2, resets the counter and gives
     * up, so there are at most four writes and 1.5 s of sleep.
     */
    private void sendSuccess(Integer id, String result) {
        Rpc rpc = new Rpc();
        rpc.setId(id);
        rpc.setResult("Success");
        if (result != null)
            rpc.setResult(result);
        try {
            writeTlvs(toTlv(rpc));
            sendRetries = 0;
        } catch (Exception e) {
            Logger2.tag("SkyPosDriver").warn("fail to sendSuccess %s", e.toString());
            if (sendRetries > 2) {
                sendRetries = 0;
                return;
            }
            SystemClock.sleep(500);
            sendRetries++;
            sendSuccess(id, result);
        }
    }

    private void sendOk(Integer id) {
        sendSuccess(id, null);
    }

    private void sendSocketError(Integer id) {
        sendError(id, RpcError.socketError());
    }

    /**
     * Used for replies whose loss is only logged: error replies and ContinueTransaction answers.
     */
    private void sendResponse(Rpc response) {
        try {
            writeTlvs(toTlv(response));
        } catch (Exception e) {
            Logger2.tag("SkyPosDriver").error("Error to send response rpc: %s", e.toString());
        }
    }

    private boolean readNeedReconciliation(Rpc response) {
        return getBooleanParam("NeedReconciliation", response);
    }

    private void updateRebootFlag(Rpc rpc) {
        needToReboot = getBooleanParam("NeedToReboot", rpc);
    }

    /**
     * Reads a boolean from the params object; a missing key makes JsonObject.get return null and
     * getAsBoolean throw NullPointerException, which yields false.
     */
    private boolean getBooleanParam(String key, Rpc rpc) {
        try {
            boolean param = rpc.getParamsAsObject().get(key).getAsBoolean();
            Logger2.tag("SkyPosDriver").debug("Got %s param %s", key, param);
            return param;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Any state other than STOPPED or PERMISSION_DENIED counts as connected, including RUNNING
     * while an operation is in progress.
     */
    private boolean isConnected() {
        return state != State.STOPPED && state != State.PERMISSION_DENIED;
    }

    // Keeps reading until the collected bytes parse as a complete TLV message or the time runs out
    private String readResponse(int timeoutMillis) {
        if (stopped) return null;
        if (!isConnected()) return null;
        // Each call waits up to timeoutMillis plus 5 s; with the default 10_000 ms that is up to
        // 15 s.
        long timeoutAt = System.currentTimeMillis() + timeoutMillis +
                5_000;
        int positionInStream = 0;
        Arrays.fill(readBuffer, (byte) 0);
        while (System.currentTimeMillis() < timeoutAt) {
            if (stopped) return null;
            if (!isConnected()) return null;
            byte[] buffer = readChunk();
            // A null chunk means the read failed or had nothing yet; the loop tries again straight
            // away until the deadline.
            if (buffer == null) continue;
            System.arraycopy(buffer, 0, readBuffer, positionInStream, buffer.length);
            positionInStream += buffer.length;
            try {
                Logger2.tag("SkyPosDriver").verbose("posRead %s bytes", buffer.length);
                // The whole collected prefix is parsed again after every chunk; a parse error or a
                // packet-count mismatch means the message is still incomplete, so reading
                // continues. Example: a three-packet message that arrives in two chunks fails
                // after the first chunk and parses after the second.
                return TlvCodec.unpackText(Arrays.copyOf(readBuffer, positionInStream));
            } catch (Exception e) {
                Logger2.tag("SkyPosDriver").warn("Can't parse tlv: %s. Continue reading", e.toString());
            }
        }
        return null;
    }

    /**
     * Any exception from the connection, including a missing connection, becomes null, so
     * readResponse simply tries again.
     */
    private byte[] readChunk() {
        try {
            if (connection == null) throw new IOException("Connection is null");
            return connection.read();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Each top-level TLV, one per packet from packText, is written with its own connection.write
     * call.
     */
    private void writeTlvs(BerTlvs berTlvs) throws IOException {
        if (connection == null) throw new IOException("Connection is null");
        for (BerTlv tlv : berTlvs.getList()) {
            connection.write(TlvCodec.encodeTlv(tlv));
        }
    }

    /**
     * Serializes the Rpc to JSON and frames it as TLV packets carrying at most 8192 data bytes
     * each.
     */
    private BerTlvs toTlv(Rpc rpc) throws IOException {
        String s = gson.toJson(rpc);
        Logger2.tag("SkyPosDriver").info("Sending %s", s);
        return TlvCodec.packText(s, 8192);
    }

    private Rpc parseRpc(String s) {
        Rpc rpc = gson.fromJson(s, Rpc.class);
        Logger2.tag("SkyPosDriver").info("Command received %s", s);
        return rpc;
    }

    /**
     * Runs one operation: it marks the device RUNNING, sends the request and serves terminal
     * messages until a final one ends the loop. It is synchronized, so only one operation uses the
     * connection at a time. The record is returned even on failure, and finished stays false
     * unless a Started reply (for REBOOT), an OK reply, a ReconciliationResult or a Result
     * arrives.
     */
    private synchronized TransactionRecord execute(Rpc request, TransactionType transactionType) {
        Logger2.tag("SkyPosDriver").info("start %s", transactionType);
        // Both flags are reset so that a disconnect() or a reboot request from an earlier
        // operation does not carry over.
        interrupted = false;
        needToReboot = false;
        TransactionRecord record = new TransactionRecord(transactionType);
        // Without a connection the empty record is returned and requestCounter is not advanced.
        if (!isConnected()) {
            Logger2.tag("SkyPosDriver").error("Pos is not ready");
            return record;
        }
        setState(State.RUNNING);
        try {
            writeTlvs(toTlv(request));
        } catch (Exception e) {
            Logger2.tag("SkyPosDriver").error("fail to send message %s", e.toString());
            return record;
        }
        eventLoop:
        while (!stopped && isConnected()) {

            // Each pass waits up to timeout + 5 s, and timeout may already have been changed by an
            // earlier terminal message in this same operation.
            String text = readResponse(timeout);
            if (text == null) {
                failCount++;
                Logger2.tag("SkyPosDriver").debug("failCount %s", failCount);
                // Example: a first null read makes failCount 1, which is odd, so the loop reads
                // again; a second one in a row makes it 2, resets it and ends with "Lost
                // connection to pos". A successful read in between sets the count back to 0.
                if (failCount % 2 == 0) {
                    failCount = 0;
                    Logger2.tag("SkyPosDriver").error("Lost connection to pos");
                    record.message = "Lost connection to pos";
                } else {
                    continue;
                }
                break;
            } else failCount = 0;
            Rpc response = parseRpc(text);
            // An error message from the terminal ends the loop with no reply, and the record is
            // not marked finished.
            if (response.getError() != null) {
                Logger2.tag("SkyPosDriver").error("got error %s", response.getError().getMessage());
                break;
            }
            // until the answer to this request arrives, messages with other ids are ignored
            if (skipUntilMatched && (response.getIdInt() == null || !response.getIdInt().equals(request.getIdInt()))) {
                Logger2.tag("SkyPosDriver").warn("skip response expectedId: %s, actualId: %s", request.getIdInt(), response.getIdInt());
                continue;
            }
            // Once the request id has matched, later messages are processed whatever their id,
            // since the terminal's own requests carry their own ids.
            skipUntilMatched = false;
            // "Started" acknowledges the request and opens a fresh slip buffer; for REBOOT it is
            // the last answer and ends the loop as finished, while other operations keep waiting.
            if ("Started".equals(response.getResult())) {
                responseBuffer = new StringBuffer();
                if (!TransactionType.REBOOT.equals(transactionType)) {
                    continue;
                } else {
                    record.finished = true;
                    break;
                }
            }
            // "OK" ends any operation as finished after clearing the slip buffer; record.slip is
            // not assigned on this path.
            if ("OK".equals(response.getResult())) {
                responseBuffer = new StringBuffer();
                Logger2.tag("SkyPosDriver").warn("get response OK");
                record.finished = true;
                break;
            }

            // Any other message must be a request from the terminal; one without a method gets an
            // invalid-request error and ends the operation.
            String method = response.getMethod();
            if (method == null) {
                Logger2.tag("SkyPosDriver").error("no request method");
                sendError(response.getIdInt(), RpcError.invalidRequest());
                break;
            }
            Rpc ok;
            switch (method) {
                // Answers "break" if disconnect() was called during this operation and "continue"
                // otherwise, which is how a caller can stop a transaction already in progress on
                // the terminal.
                case "ContinueTransaction":
                    ok = new Rpc();
                    ok.setId(response.getIdInt());
                    if (interrupted) {
                        ok.setResult("break");
                    } else {
                        ok.setResult("continue");
                    }
                    sendResponse(ok);
                    break;
                // Each printed line is appended with a trailing newline to the slip text.
                case "Print":
                    responseBuffer.append(response.getParamsAsPrimitive().getAsString()).append("\n");
                    sendOk(response.getIdInt());
                    break;
                // Opens a TCP connection to the host and port the terminal names; its timeoutMs
                // also becomes the driver's read timeout for the following messages. A failure,
                // including missing params, is answered with a socket error instead of ending the
                // operation.
                case "Connect":
                    ConnectionParams connectionParams = gson.fromJson(response.getParamsAsObject(), ConnectionParams.class);
                    String host = connectionParams.getHost();
                    int port = connectionParams.getPort();
                    timeout = connectionParams.getTimeoutMs();
                    Logger2.tag("SkyPosDriver").debug("Host address %s:%s", host, port);
                    socketAddress = new InetSocketAddress(host, port);
                    try {
                        socket.connect(socketAddress, timeout);
                        // 512 KiB, the same bound that ReceiveData applies to a single read.
                        socket.setBufferSize(1024 * 1024 / 2);
                        sendOk(response.getIdInt());
                    } catch (IOException | NullPointerException e) {
                        Logger2.tag("SkyPosDriver").error("connectSocket failed: %s", e.toString());
                        sendSocketError(response.getIdInt());
                    }
                    break;
                // A failed close is only logged, and the terminal gets OK either way.
                case "Disconnect":
                    try {
                        socket.close();
                    } catch (IOException | NullPointerException e) {
                        Logger2.tag("SkyPosDriver").error("closeSocket failed: %s", e.toString());
                    }
                    sendOk(response.getIdInt());
                    break;
                // Decodes the base64 payload and writes it to the socket; a failure to set the
                // timeout is only logged, while a failed write is answered with a socket error.
                case "SendData":
                    DataParams dataParams = gson.fromJson(response.getParamsAsObject(), DataParams.class);
                    timeout = dataParams.getTimeoutMs();
                    try {
                        socket.setTimeout(timeout);
                    } catch (IOException | NullPointerException e) {
                        Logger2.tag("SkyPosDriver").error("setSocketTimeout failed: %s", e.toString());
                    }
                    try {
                        socket.write(CodecUtils.decodeBase64(dataParams.getData()));
                        sendOk(response.getIdInt());
                    } catch (IOException | NullPointerException e) {
                        Logger2.tag("SkyPosDriver").error("writeToSocket failed: %s", e.toString());
                        sendSocketError(response.getIdInt());
                    }
                    break;
                case "ReceiveData":
                    ReceiveDataParams receiveDataParams = gson.fromJson(response.getParamsAsObject(), ReceiveDataParams.class);
                    timeout = receiveDataParams.getTimeoutMs();
                    try {
                        socket.setTimeout(timeout);
                    } catch (IOException | NullPointerException e) {
                        Logger2.tag("SkyPosDriver").error("setSocketTimeout failed: %s", e.toString());
                    }
                    try {
                        Integer length = receiveDataParams.getBytes();
                        // Caps the requested length at 524288 bytes: a request for 600000 reads at
                        // most 524288. A null bytes field throws NullPointerException on unboxing
                        // and is answered with a socket error.
                        length = length < 1024 * 1024 / 2 ? length : 1024 * 1024 / 2;
                        byte[] receiveData = socket.read(length);
                        // The bytes read go back base64-encoded as the result string of a success
                        // reply.
                        String data = CodecUtils.encodeBase64(receiveData);
                        sendSuccess(response.getIdInt(), data);
                    } catch (IOException | NullPointerException e) {
                        Logger2.tag("SkyPosDriver").error("readFromSocket failed: %s", e.toString());
                        sendSocketError(response.getIdInt());
                    }
                    break;
                // Only logs the terminal's status and takes over its timeout.
                case "Status":
                    StatusParams statusParams = gson.fromJson(response.getParamsAsObject(), StatusParams.class);
                    Logger2.tag("SkyPosDriver").info("Status %s", statusParams.getStatus());
                    timeout = statusParams.getTimeoutMs();
                    sendOk(response.getIdInt());
                    break;
                // Final message of a reconciliation: it is acknowledged, the record is filled and
                // the slip attached, then the loop ends.
                case "ReconciliationResult":
                    ReconciliationResult reconciliationResult = gson.fromJson(response.getParamsAsObject(), ReconciliationResult.class);
                    sendOk(response.getIdInt());
                    record.applyReconciliation(reconciliationResult);
                    record.slip = responseBuffer.toString();
                    record.finished = true;
                    break eventLoop;
                // A Result carries the outcome of the operation; its Method field chooses which
                // params type is parsed into the record.
                case "Result":
                    JsonElement methodJson = response.getParamsAsObject().get("Method");
                    // Without a Method field no reply is sent and the loop waits for another
                    // message.
                    if (methodJson == null) {
                        Logger2.tag("SkyPosDriver").error("error while process result");
                        continue;
                    }
                    String resultName = methodJson.getAsString();
                    switch (resultName) {
                        case "Activation": {
                            ActivationResult activationResult = gson.fromJson(response.getParamsAsObject(), ActivationResult.class);
                            Logger2.tag("SkyPosDriver").info("got Tms %s, Keys %s", activationResult.getTms(), activationResult.getKeys());
                            record.applyActivation(activationResult);
                            break;
                        }
                        case "SessionTMS": {
                            TmsResult tmsResult = gson.fromJson(response.getParamsAsObject(), TmsResult.class);
                            Logger2.tag("SkyPosDriver").info("got State %s", tmsResult.getState());
                            record.applyTms(tmsResult);
                            break;
                        }
                        case "Transaction": {
                            TransactionResult transactionResult = gson.fromJson(response.getParamsAsObject(), TransactionResult.class);
                            record.applyTransaction(transactionResult);
                            break;
                        }
                        // Any other Method value only reads the State string as the record
                        // message; a missing State is logged and skipped.
                        default: {
                            try {
                                String state = response.getParamsAsObject().get("State").getAsString();
                                Logger2.tag("SkyPosDriver").info("got State %s", state);
                                record.applyMessage(state);
                            } catch (NullPointerException e) {
                                Logger2.tag("SkyPosDriver").error("error while process result");
                            }
                        }
                    }
                    // Every Result ends the operation as finished, even when the default case
                    // could not read State.
                    sendOk(response.getIdInt());
                    record.finished = true;
                    record.slip = responseBuffer.toString();
                    // Sets needToReboot, which initialize checks once activation returns.
                    updateRebootFlag(response);
                    // check NeedReconciliation
                    if (readNeedReconciliation(response)) {
                        // The reconciliation notice becomes the message, or is appended after a
                        // space when a message is already set.
                        if (TextUtils.isEmpty(record.message)) {
                            record.message = "Требуется провести сверку итогов";
                        } else {
                            record.message += " " + "Требуется провести сверку итогов";
                        }
                    }
                    break eventLoop;
                // Unknown terminal requests get a method-not-found error, and the loop keeps
                // reading.
                default:
                    sendError(response.getIdInt(), RpcError.methodNotFound());
            }
        }
        // The next request gets a new id; the counter restarts after 100_000, e.g. 100000 becomes
        // 100001, which exceeds the limit, so it is set to 0.
        if (++requestCounter > 100_000) requestCounter = 0;
        // Set again so the next operation skips stale replies until its own id matches.
        skipUntilMatched = true;
        Logger2.tag("SkyPosDriver").info("end %s", transactionType);
        // Only RUNNING goes back to READY; if the connection reported STOPPED in the meantime,
        // that state stays.
        if (getState() == State.RUNNING) setState(State.READY);
        return record;
    }

    /**
     * Sends a Purchase with the amount in minor units as the plain BigDecimal string: 12.34
     * becomes "1234", 12.3 becomes "1230" and 12.345 becomes "1234.5".
     */
    @Override
    public TransactionRecord deposit(BigDecimal sum) {
        Logger2.tag("SkyPosDriver").info("pay");
        Rpc request = newRequest("Transaction");
        TransactionParams requestParams = new TransactionParams();
        requestParams.setOperation("Purchase");
        requestParams.setAmount(sum.movePointRight(2).toString());
        requestParams.setCurrency(new TransactionParams.Currency(currencyCode, "RUB", 2));
        request.setParams(gson.toJsonTree(requestParams));
        return execute(request, TransactionType.PURCHASE);
    }

    /**
     * Runs Activation and, if its Result asked for a reboot, sends Reboot afterwards; the
     * activation record is returned, not the reboot record.
     */
    @Override
    public TransactionRecord initialize() {
        Logger2.tag("SkyPosDriver").info("activation");
        final TransactionRecord record = execute(newRequest("Activation"), TransactionType.ACTIVATION);
        if (needToReboot) {
            reboot();
        }
        return record;
    }

    /**
     * Runs the Reconciliation method, which normally ends with a ReconciliationResult message.
     */
    @Override
    public TransactionRecord reset() {
        Logger2.tag("SkyPosDriver").info("closeDay");
        return execute(newRequest("Reconciliation"), TransactionType.RECONCILIATION);
    }

    /**
     * Sends a Refund with the same amount and currency encoding as deposit; a non-null order is
     * sent as the RRN.
     */
    @Override
    public TransactionRecord sale(BigDecimal sum, String order) {
        Logger2.tag("SkyPosDriver").info("refund");
        Rpc request = newRequest("Transaction");
        TransactionParams requestParams = new TransactionParams();
        requestParams.setOperation("Refund");
        requestParams.setAmount(sum.movePointRight(2).toString());
        requestParams.setCurrency(new TransactionParams.Currency(currencyCode, "RUB", 2));
        if (order != null) {
            requestParams.setRrn(order);
        }
        request.setParams(gson.toJsonTree(requestParams));
        return execute(request, TransactionType.REFUND);
    }

    @Override
    public TransactionRecord status() {
        Logger2.tag("SkyPosDriver").info("fullReport");
        final Rpc request = newRequest("FullReport");
        return execute(request, TransactionType.FULL_REPORT);
    }

    @Override
    public TransactionRecord finish() {
        Logger2.tag("SkyPosDriver").info("testConnection");
        Rpc request = newRequest("TestConnection");
        return execute(request, TransactionType.TEST_CONNECTION);
    }

    @Override
    public TransactionRecord cancel() {
        Logger2.tag("SkyPosDriver").info("shortReport");
        final Rpc request = newRequest("ShortReport");
        return execute(request, TransactionType.SHORT_REPORT);
    }

    /**
     * Completes as soon as the terminal answers "Started".
     */
    public TransactionRecord reboot() {
        Logger2.tag("SkyPosDriver").info("reboot");
        Rpc request = newRequest("Reboot");
        return execute(request, TransactionType.REBOOT);
    }

    /**
     * Sends a ReversalLast Transaction with no amount or currency.
     */
    @Override
    public TransactionRecord close() {
        Logger2.tag("SkyPosDriver").info("reversalLast");
        Rpc request = newRequest("Transaction");
        TransactionParams requestParams = new TransactionParams();
        requestParams.setOperation("ReversalLast");
        request.setParams(gson.toJsonTree(requestParams));
        return execute(request, TransactionType.REVERSAL_LAST);
    }

    /**
     * Only sets the flag: the running operation acts on it at the terminal's next
     * ContinueTransaction request, and execute clears it when the next operation starts.
     */
    @Override
    public void disconnect() {
        Logger2.tag("SkyPosDriver").info("interrupt");
        interrupted = true;
    }

    /**
     * Terminal messages may also overwrite this value while an operation runs.
     */
    @Override
    public void setTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
    }

    @Override
    public State getState() {
        return state;
    }

    /**
     * Listeners are called synchronously from setState, on whichever thread changes the state.
     */
    @Override
    public void setStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Only records the device and type; start() opens it, and start() does nothing while the
     * driver is already started.
     */
    @Override
    public void connectUsb(UsbDevice usbDevice) {
        connectionType = ConnectionType.USB;
        this.usbDevice = usbDevice;
    }

    @Override
    public void connectBluetooth(BluetoothDevice bluetoothDevice) {
        connectionType = ConnectionType.BLUETOOTH;
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Logs every call but notifies listeners only when the state actually changes.
     */
    private void setState(State state) {
        Logger2.tag("SkyPosDriver").info("State: %s", state);

        if (state != this.state) {
            this.state = state;
            for (Object stateListener : stateListeners) {
                StateListener listener = (StateListener) stateListener;
                listener.onStateChanged(state);
            }
        }
    }

    /**
     * The id is the current requestCounter; execute advances the counter after the operation.
     */
    private Rpc newRequest(String method) {
        Rpc request = new Rpc();
        request.setMethod(method);
        request.setId(requestCounter);
        return request;
    }

    /**
     * Does nothing if already started. It opens Bluetooth or USB according to the type set last,
     * provided a device of that type is set; otherwise it reopens a connection created earlier.
     * The state becomes READY only when the listener's onConnected fires.
     */
    @Override
    public void start() {
        Logger2.tag("SkyPosDriver").verbose("start");
        if (!stopped) return;
        stopped = false;
        Context context = (Context) contextRef.get();
        if (context == null) return;
        if (connectionType == ConnectionType.BLUETOOTH && bluetoothDevice != null) {
            connection = new BluetoothConnection(bluetoothDevice);
            connection.setListener(connectionListener);
            connection.open();
        } else if (connectionType == ConnectionType.USB && usbDevice != null) {
            connection = new UsbConnection(context, usbDevice);
            connection.setListener(connectionListener);
            connection.open();
        } else if (connection != null) {
            connection.setListener(connectionListener);
            connection.open();
        }
    }

    @Override
    public void stop() {
        Logger2.tag("SkyPosDriver").verbose("stop");
        if (stopped) return;
        stopped = true;
        // The stopped flag is set first, so a running execute leaves its read loop at its next
        // check.
        if (connection != null) connection.close();
    }

    /**
     * Maps connection events to driver states; both stop and disconnect events give STOPPED, so
     * execute refuses to run until onConnected moves the state to READY again.
     */
    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onStopped() {
            setState(State.STOPPED);
        }

        @Override
        public void onPermissionDenied() {
            setState(State.PERMISSION_DENIED);
        }

        @Override
        public void onConnected() {
            setState(State.READY);
        }

        @Override
        public void onDisconnected() {
            setState(State.STOPPED);
        }
    };

    /**
     * Later calls only replace the context reference, and they keep the application context of the
     * given context. This method is not synchronized.
     */
    public static PosDevice getInstance(Context context) {
        // An existing instance only gets the new context, which matters for the next start() call.
        if (instance != null) {
            instance.contextRef = new WeakReference(context.getApplicationContext());
        } else {
            instance = new SkyPosDriver(context);
        }
        return instance;
    }

    /**
     * Framing tags for TlvCodec: each packet is a constructed PacketRoot holding PacketIndex,
     * PacketCount and PacketData.
     */
    static abstract class Tags {
        static final BerTag PacketRoot = new BerTag(0x3f, 0x6e);
        static final BerTag PacketIndex = new BerTag(0x1f, 0x84, 0x43);
        static final BerTag PacketCount = new BerTag(0x1f, 0x84, 0x44);
        static final BerTag PacketData = new BerTag(0x1f, 0x84, 0);
        static final BerTag PacketMarker = new BerTag(0x1f, 0x84, 1);
    }

    /**
     * Single shared driver, created lazily by getInstance.
     */
    private static SkyPosDriver instance;
}
