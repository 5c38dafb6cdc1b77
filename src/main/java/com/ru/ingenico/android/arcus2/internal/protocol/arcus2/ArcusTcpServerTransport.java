/*
 * Runs a TCP server for one terminal at a time on this transport's own thread and exchanges framed
 * messages with it. `connect()` binds the port, retrying on `BindException`, and starts the
 * thread. `run()` then accepts a client, echoes bare ping messages and passes each complete frame
 * to the listener. `write()`, called from other threads, frames outgoing data and shares the
 * output stream with the ping echo under a lock. Rx timers and the end of the input stream call
 * `disconnect()`, which only raises a volatile flag. The read loop notices the flag within about a
 * second, then the client's streams are cleared and the listener is told.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import androidx.annotation.IntRange;

import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;
import com.ru.ingenico.android.arcus2.internal.util.TextUtils;
import com.ru.ingenico.android.arcus2.log.Log;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Arcus TCP server transport: listens on a port for a terminal connection and exchanges
 * length-prefixed protocol messages with the connected terminal.
 */

final class ArcusTcpServerTransport extends Transport {
    private static final String TAG = "ArcusTcpServerTransport";
    /**
     * The ping is exchanged as these raw bytes, with no frame header in either direction.
     */
    private static final byte[] PING_MESSAGE = "eth_ping".getBytes();
    private static final long TERMINAL_IDLE_TIMEOUT = TimeUnit.SECONDS.toMillis(120);
    /**
     * Caps each `accept()` wait at 10 s, so the accept loop keeps rechecking interruption while no
     * terminal connects.
     */
    private static final int ACCEPT_CONNECTION_TIMEOUT = 10000;

    private ServerSocket mServer;
    private Socket mClient;
    private InputStream mInStream;
    private OutputStream mOutStream;
    /**
     * Volatile because timer callbacks and other threads set it while the `run()` thread polls it.
     */
    private volatile boolean shouldDisconnect = false;
    /**
     * Receive buffer reused for every frame. A frame whose declared size, header included, exceeds
     * 2048 bytes is rejected and the client dropped.
     */
    private final byte[] mMessage = new byte[2048];
    private int mPort;
    /**
     * Guards `onConnected` so it fires on the first ping of each client only; cleared when the
     * client goes.
     */
    private boolean mPingSuccess = false;
    /**
     * After a ping the idle deadline shrinks to 5 s. Unless another ping or data arrives, or data
     * is sent, within that time, the client is dropped.
     */
    private Single<Long> pingMessageTimeoutObservable = Single.timer(5, TimeUnit.SECONDS);
    /**
     * Holds the single pending idle timer, so that restarting it cancels the previous deadline.
     */
    private Disposable idleTimeoutSubscription;


    /**
     * Constructor for transport class.
     * By default the idle timeout is 120 seconds
     *
     * @param port the network port of Arcus server
     */
    public ArcusTcpServerTransport(@IntRange(from = 1024, to = 65535) int port) {
        // Uses the 120-second idle timeout.
        this(port, TERMINAL_IDLE_TIMEOUT);
    }

	/**
	 * Constructor for transport class.
	 *
	 * @param port the network port of Arcus server
	 */
	public ArcusTcpServerTransport(@IntRange(from = 1024, to = 65535) int port, @IntRange(from = 0) long timeout) {
		mPort = port;
		// Stored as the inherited `connectionTimeout`, in milliseconds, used by the idle timer
		// after data traffic.
		setConnectionTimeout(timeout);
	}

    private byte[] prepareProtocolMessage(final byte singleByte) {
        return prepareProtocolMessage(new byte[]{singleByte});
    }

    /**
     * Frame layout is 0x01, a two-byte length, then the payload. Example: a 300-byte payload gives
     * 300/256 = 1 and 300%256 = 44, so the header is 01 01 2C and the frame is 303 bytes.
     */
    private byte[] prepareProtocolMessage(final byte[] message) {
        final byte[] resultArray = new byte[message.length + 3];
        resultArray[0] = 0x01;
        // Two-byte big-endian message length
        resultArray[1] = (byte) (message.length / 256);
        resultArray[2] = (byte) (message.length % 256);
        System.arraycopy(message, 0, resultArray, 3, message.length);
        return resultArray;
    }

    /**
     * Cancels any pending deadline before starting a new one. The timer callback runs on an Rx
     * scheduler thread and only sets the disconnect flag.
     */
    private void resetConnectionTimeoutSubscription(boolean areYouPing) {
    	if (idleTimeoutSubscription != null && !idleTimeoutSubscription.isDisposed()) {
    		idleTimeoutSubscription.dispose();
    	}
    	// A ping arms the 5-second timer; anything else arms the configured timeout in
    	// milliseconds.
    	idleTimeoutSubscription = (areYouPing ? pingMessageTimeoutObservable
                : Single.timer(connectionTimeout, TimeUnit.MILLISECONDS)).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (debug) {
                            Log.d(TAG, "Disconnecting on idle timeout");
                        }
                        disconnect();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }

    /**
     * Open the server socket and wait for the device to connect
     */
    @Override
    public void connect() {
        boolean repeat;
        // Only a `BindException` is retried: five attempts in all, about one second apart. The
        // listener hears `onConnectionFailed` only after the last one fails.
        int tries = 5;
        do {
            repeat = false;
            try {
                if (debug) {
                    Log.d(TAG, "connect: Starting ArcusServer on port " + mPort);
                }
                mServer = new ServerSocket();
                // Set before `bind()` so the port can be rebound while an earlier socket on it is
                // still in TIME_WAIT.
                mServer.setReuseAddress(true);
                mServer.bind(new InetSocketAddress(mPort));

                mServer.setSoTimeout(ACCEPT_CONNECTION_TIMEOUT);
                // When `run()` itself calls `connect()`, the thread is already running and must
                // not be started a second time.
                if (Thread.currentThread() != this) {
                    start();
                }
            } catch (final BindException e) {
                Log.e(TAG, "connect: The port already in use. Trying to wait if it'll be free soon", e);
                repeat = --tries > 0;
                if (!repeat && listener != null) {
                    listener.onConnectionFailed(this);
                }
                try {
                    // Releases the failed socket before the next attempt creates a new one.
                    mServer.close();
                    Thread.sleep(1000);
                } catch (final IOException ex) {
                    e.printStackTrace();
                } catch (final InterruptedException ex) {
                    ex.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onConnectionFailed(this);
                }
            }
        } while (repeat);
    }

    @Override
    public boolean isConnected() {
        // Read once into a local because the server thread can null the field at any moment.
        final Socket client = mClient;
        return client != null && client.isConnected();
    }

    /**
     * Read from the Input Stream
     *
     * @return the byte read, or -1 if there is no stream or its end is reached
     */
    @Override
    public int read() throws IOException {
        // The stream is snapshotted, locked, then re-read under the lock because `run()` nulls it
        // on disconnect. With no client, -1 is returned, the same as end of stream.
        final InputStream inStream = mInStream;
        if (inStream != null) {
            synchronized (inStream) {
                final InputStream currentStream = mInStream;
                if (currentStream == null) return -1;
                return currentStream.read();
            }
        } else {
            return -1;
        }
    }

    /**
     * Read from the Input Stream
     *
     * @param buffer the buffer into which the data is read
     * @return the amount of bytes actually read
     */
    @Override
    public int read(final byte[] buffer) throws IOException {
        final InputStream inStream = mInStream;
        if (inStream != null) {
            synchronized (inStream) {
                final InputStream currentStream = mInStream;
                if (currentStream == null) return -1;
                return currentStream.read(buffer);
            }
        } else {
            return -1;
        }
    }

    /**
     * Read from the Input Stream
     *
     * @param buffer    the buffer into which the data is read
     * @param byteStart the start offset of the data
     * @param byteCount the maximum number of bytes to read
     * @return the amount of bytes actually read
     */
    @Override
    public int read(final byte[] buffer, final int byteStart, final int byteCount) throws IOException {
        final InputStream inStream = mInStream;
        if (inStream != null) {

            synchronized (inStream) {
                final InputStream currentStream = mInStream;
                if (currentStream == null) return -1;
                return currentStream.read(buffer, byteStart, byteCount);
            }
        } else {
            return -1;
        }
    }

    /**
     * Write a single byte to the OutputStream
     *
     * @param oneByte byte to write
     */
    @Override
    public void write(final byte oneByte) throws IOException {
        write(new byte[]{oneByte});
    }

    /**
     * Write a buffer to the OutputStream as one protocol message
     *
     * @param buffer bytes to write
     */
    @Override
    public void write(final byte[] buffer) throws IOException {
        // Silently drops the data when no client is connected. Locking the stream keeps a frame
        // from interleaving with a ping echo written by the server thread.
        final OutputStream outStream = mOutStream;
        if (outStream != null) {
            synchronized (outStream) {
                if (mOutStream == null) return;
                final byte[] newBuffer = prepareProtocolMessage(buffer);
                mOutStream.write(newBuffer);
                mOutStream.flush();
                listener.onDataSent(this);

                if (debug) {
                    Log.d(TAG, String.format("Write [%d]: Data sent [%s]", newBuffer.length, TextUtils.hexToString(newBuffer)));
                }
                // Any successful send pushes the idle deadline back to the full configured
                // timeout.
                resetConnectionTimeoutSubscription(false);
            }
        }
    }

    @Override
    public void run() {
        // With no server socket yet, connect() binds one on this thread and the loop below serves
        // it; if binding fails this call simply returns.
        if (mServer == null) {
            connect();
            if (mServer == null || !mServer.isBound()) {
                return;
            }
        }
        try {
            // Serves one client per pass; after a client leaves, the loop goes back to accepting
            // the next one.
            while (!isInterrupted() && mServer != null) {
                try {
                    mClient = mServer.accept();
                    // The 1 s read timeout makes the inner loop recheck the disconnect flag and
                    // interruption at least once a second while idle.
                    mClient.setSoTimeout(1000);
                    // A `disconnect()` raised before this client arrived is discarded here.
                    shouldDisconnect = false;
                } catch (final SocketTimeoutException e) {
                    if (debug) {
                        Log.d(TAG, "Terminal not connected yet");
                    }
                    continue;
                } catch (final IOException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    if (debug) {
                        Log.d(TAG, "Client connected");
                    }
                    mInStream = new DataInputStream(mClient.getInputStream());
                    mOutStream = new DataOutputStream(mClient.getOutputStream());

                    while (!isInterrupted() && !shouldDisconnect
                            && mClient != null && mClient.isConnected() && !mClient.isClosed()
                            && mInStream != null) {
                        Arrays.fill(mMessage, (byte) 0);
                        int totalBytesRead;
                        try {
                            // Reads at most the 8 ping bytes first, so a ping can be recognised
                            // without consuming bytes of a following frame. A timeout here only
                            // means "nothing yet".
                            totalBytesRead = read(mMessage, 0, PING_MESSAGE.length); // Can throw "SocketTimeoutException"
                        } catch (final SocketTimeoutException e) {
                            // nothing received yet, poll again
                            continue;
                        }
                        // End of stream: the flag ends the inner loop on its next check.
                        if (totalBytesRead == -1) {
                            disconnect();
                        } else if (totalBytesRead == PING_MESSAGE.length && ArrayUtils.startsWith(mMessage, PING_MESSAGE)) {
                            // Ping message
                            resetConnectionTimeoutSubscription(true);
                            // Shares the lock with `write()` so the echo cannot land inside an
                            // outgoing frame.
                            synchronized (mOutStream) {
                                //send back
                                mOutStream.write(PING_MESSAGE);
                                mOutStream.flush();
                            }
                            // Only the first ping of each client reports `onConnected`.
                            if (!mPingSuccess) {
                                if (debug) {
                                    Log.d(TAG, "Terminal connected");
                                }
                                mPingSuccess = true;
                                listener.onConnected(this);
                            }
                        } else {
                            // Completes the 3-byte header. A read timeout here, or later in the
                            // frame, is not caught locally and ends the client through the outer
                            // `IOException` handler.
                            while (totalBytesRead > -1 && totalBytesRead < 3) {
                                final int headerBytesRead = read(mMessage, totalBytesRead, 3 - totalBytesRead); // Can throw "SocketTimeoutException"
                                totalBytesRead = headerBytesRead == -1 ? -1 : totalBytesRead + headerBytesRead;
                            }
                            // The declared length excludes the header, so 3 is added. Example:
                            // header 01 00 05 gives 0*256 + 5 + 3 = 8 bytes in total.
                            int expectedMessageLength = (mMessage[1] & 0xff) * 256 + (mMessage[2] & 0xff) + 3;
                            // Rejects frames too large for the buffer. Also rejects frames shorter
                            // than what the first read already took: header 01 00 02 with 8 bytes
                            // read gives 5 < 8.
                            if (totalBytesRead == -1 || expectedMessageLength > mMessage.length || expectedMessageLength < totalBytesRead) {
                                if (debug) {
                                    Log.w(TAG, String.format(
                                            "Error while reading message from terminal. Invalid message length [%d bytes], received [%d bytes], buffer [%d bytes]",
                                            expectedMessageLength, totalBytesRead, mMessage.length));
                                }
                                disconnect();
                                // Marks the frame as failed so it is not delivered below.
                                totalBytesRead = -1;
                            } else if (expectedMessageLength != totalBytesRead) {
                                // Reading of whole message
                                while (expectedMessageLength != totalBytesRead) {
                                    // Reads only the missing tail, so bytes of the next frame stay
                                    // in the stream.
                                    final int bytesRead = read(mMessage, totalBytesRead, expectedMessageLength - totalBytesRead); // Can throw "SocketTimeoutException"
                                    if (bytesRead == -1) {
                                        if (debug) {
                                            Log.w(TAG, String.format(
                                                    "Error while reading message from terminal. Can't read whole message. Expected [%d bytes], received [%d bytes]",
                                                    expectedMessageLength, totalBytesRead));
                                        }
                                        disconnect();
                                        totalBytesRead = -1;
                                        break;
                                    }
                                    totalBytesRead += bytesRead;
                                }
                            }
                            if (totalBytesRead > -1) {
                                if (debug) {
                                    Log.d(TAG, String.format("Received [%d bytes]: [%s]", totalBytesRead, TextUtils.hexToString(mMessage, 0, totalBytesRead)));
                                }
                                // Delivers a copy, because the shared buffer is cleared and
                                // refilled for the next frame.
                                listener.onDataReceived(this, Arrays.copyOfRange(mMessage, 0, totalBytesRead));
                                resetConnectionTimeoutSubscription(false);
                            }
                        }
                    }
                } catch (final IOException e) {
                    // Any I/O failure, including a mid-frame timeout, ends only this client; the
                    // accept loop continues.
                    e.printStackTrace();
                } finally {
                    try {
                        // Per-client cleanup runs however the inner loop ended. The nulled streams
                        // make later `read`/`write` calls return -1 or do nothing.
                        mClient.close();
                    } catch (final IOException ex) {
                        ex.printStackTrace();
                    }
                    mClient = null;
                    mInStream = null;
                    mOutStream = null;
                    mPingSuccess = false;
                    if (idleTimeoutSubscription != null && !idleTimeoutSubscription.isDisposed()) {
                        idleTimeoutSubscription.dispose();
                    }
                    if (debug) {
                        Log.d(TAG, "Client disconnected");
                    }
                    // Fires once per client; when the server loop ends, the outer `finally` fires
                    // `onDisconnected` again.
                    listener.onDisconnected(this);
                }
            }
        } finally {
            // Reached when the thread is interrupted or `accept()` fails with something other than
            // a timeout.
            if (mServer != null) {
                try {
                    mServer.close();
                    mServer = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            if (debug) {
                Log.d(TAG, "Server socket closed");
            }
            listener.onDisconnected(this);
        }
    }

    @Override
    public void disconnect() {
        // Only raises the flag; the read loop closes the client within about one read timeout. The
        // server socket stays open for the next terminal.
        shouldDisconnect = true;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(final int port) {
        // Takes effect only at the next bind.
        mPort = port;
    }

    public long getTimeout() {
        return connectionTimeout;
    }

    public void setTimeout(final long timeout) {
        // Takes effect when the idle timer is next restarted.
        connectionTimeout = timeout;
    }
}
