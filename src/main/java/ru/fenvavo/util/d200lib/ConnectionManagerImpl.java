/*
 * Manages one RFCOMM link to the scanner, running all blocking work on short-lived background
 * threads so connect and disconnect return at once. connect opens the socket under a shared lock,
 * starts a WorkingThread on its streams, hands it to the controller and reports onConnected.
 * disconnect either flags an attempt in progress as interrupted, leaving the connect thread to
 * close the socket and report it, or, when connected, closes the reader's streams, clears the
 * controller's command mark, closes the socket and reports onDisconnected. Atomic flags carry this
 * state between the threads.
 */
package ru.fenvavo.util.d200lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionManagerImpl implements ConnectionManager {

    /**
     * Held for a whole connect attempt and for teardown, so a teardown waits until the connect
     * thread has finished.
     */
    private final Object connectionLock = new Object();

    /**
     * Raised by disconnect during an attempt or by the connect thread after an IOException; the
     * attempt checks it before using the socket, after the blocking connect and after onConnected.
     */
    private final AtomicBoolean interrupted = new AtomicBoolean(false);
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    private final AtomicBoolean disconnecting = new AtomicBoolean(false);
    /**
     * disconnect's getAndSet(false) lets only the first call after a connection perform teardown
     * and callbacks.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    private final D200Controller controller;
    private final ExternalD200CallbackReceiver callbackReceiver;

    private BluetoothSocket btSocket;
    private WorkingThread workingThread;

    ConnectionManagerImpl(D200Controller controller,
                          ExternalD200CallbackReceiver callbackReceiver) {
        this.controller = controller;
        this.callbackReceiver = callbackReceiver;
    }

    @Override
    public void connect(final BluetoothDevice device) {
        new Thread() {
            @Override
            public void run() {
                synchronized (connectionLock) {
                    connecting.set(true);
                    interrupted.set(false);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    while (!connected.get()) {
                        try {
                            if (interrupted.get()) {
                                return;
                            }
                            try {
                                // Opens RFCOMM channel 1 through the hidden
                                // createRfcommSocket(int) method, looked up by reflection rather
                                // than using a service UUID.
                                Method m = device.getClass()
                                        .getMethod("createRfcommSocket", int.class);
                                btSocket = (BluetoothSocket) m.invoke(device, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!interrupted.get()) {
                                // connect() blocks until the link is up or throws; the flag is
                                // checked again because disconnect may have run meanwhile.
                                btSocket.connect();
                                if (interrupted.get()) {
                                    connecting.set(false);
                                    btSocket.close();
                                    callbackReceiver.onConnectionProcessInterrupted();
                                    return;
                                }
                            } else {
                                connecting.set(false);
                                btSocket.close();
                                callbackReceiver.onConnectionProcessInterrupted();
                                return;
                            }

                            connecting.set(false);
                            connected.set(true);

                            workingThread = new WorkingThread(btSocket.getInputStream(), btSocket.getOutputStream(), controller.getMessageHandler());
                            workingThread.start();
                            controller.onWorkingThreadCreated(workingThread);
                            callbackReceiver.onConnected();
                            // Covers a disconnect that saw connecting still true just before it
                            // was cleared; the new disconnect thread then waits for the lock until
                            // this thread returns.
                            if (interrupted.get()) {
                                disconnect();
                                return;
                            }
                        } catch (IOException e) {
                            // Errors are reported only when no interruption was requested; setting
                            // the flag makes the next pass return instead of retrying.
                            if (!interrupted.get()) {
                                e.printStackTrace();
                                interrupted.set(true);
                                callbackReceiver.onConnectionError(e.getMessage());
                            }
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void disconnect() {
        new Thread() {
            @Override
            public void run() {
                // During an attempt only the flag is raised; the connect thread closes the socket
                // and reports the interruption itself.
                if (connecting.get()) {
                    interrupted.set(true);
                    disconnecting.set(false);
                    return;
                }
                synchronized (connectionLock) {
                    if (connected.getAndSet(false)) {
                        if (workingThread != null) {
                            // Closing the reader's streams makes its blocking read fail, which
                            // ends its loop.
                            workingThread.closeConnection();
                        }
                        controller.clearExecutionMark();
                    } else {
                        disconnecting.set(false);
                        return;
                    }
                    try {
                        if (btSocket != null) {
                            btSocket.close();
                        }
                        callbackReceiver.onDisconnected();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    disconnecting.set(false);
                }
            }
        }.start();
    }

    @Override
    public boolean isConnected() {
        return connected.get();
    }
}
