/*
 * Connection manager that relies on Thread interruption and socket closing instead of state flags.
 * connect runs one background attempt under a lock, skipping it when already connected, and on
 * success starts a WorkingThread and reports onConnected. disconnect interrupts a pending attempt
 * and closes the socket on a separate thread, so a blocked attempt fails and is reported as
 * interrupted when its exception message matches. It does not clear the controller's command mark
 * on disconnect.
 */
package ru.fenvavo.util.d200lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public class OldConnectionManager implements ConnectionManager {

    /**
     * An exception carrying exactly this message is treated as a cancelled attempt rather than an
     * error.
     */
    private static final String CONNECTION_INTERRUPTION_EXCEPTION_MESSAGE = "Operation Cancelled";
    private final Object connectionLock = new Object();
    private final Object connectionThreadInterruptionLock = new Object();
    private final ExternalD200CallbackReceiver externalD200CallbackReceiver;
    private final D200Controller controller;
    private volatile Thread workingThread;

    /**
     * Non-null only while an attempt thread runs; disconnect uses it to tell aborting an attempt
     * from closing a live link.
     */
    private volatile Thread connectionThread;
    private volatile BluetoothSocket btSocket;
    private volatile boolean connected;

    public OldConnectionManager(D200Controller controller,
                                ExternalD200CallbackReceiver externalD200CallbackReceiver) {
        super();
        this.externalD200CallbackReceiver = externalD200CallbackReceiver;
        this.controller = controller;
    }

    @Override
    public void connect(final BluetoothDevice device) {
        connectionThread = new Thread() {
            @Override
            public void run() {
                synchronized (connectionLock) {
                    if (!connected) {
                        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        try {
                            // The interrupt checks cover a disconnect that arrives before the
                            // socket is created or while connect() is blocked.
                            if (!isInterrupted()) {
                                btSocket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", int.class).invoke(device, 1);
                                btSocket.connect();
                            }
                            if (!isInterrupted()) {
                                connected = true;
                                // This reader thread is started here, but the controller is not
                                // told about it.
                                workingThread = new WorkingThread(btSocket.getInputStream(), btSocket.getOutputStream(), controller.getMessageHandler());
                                workingThread.start();
                                externalD200CallbackReceiver.onConnected();
                            } else {
                                externalD200CallbackReceiver.onConnectionProcessInterrupted();
                            }
                        } catch (Exception e) {
                            if (CONNECTION_INTERRUPTION_EXCEPTION_MESSAGE.equals(e.getMessage())) {
                                externalD200CallbackReceiver.onConnectionProcessInterrupted();
                            } else {
                                e.printStackTrace();
                                externalD200CallbackReceiver.onConnectionError(e.getMessage());
                            }
                        } finally {
                            // Cleared in every outcome so a later disconnect does not treat a
                            // finished attempt as one to abort.
                            connectionThread = null;
                        }
                    }
                }
            }
        };
        connectionThread.start();
    }

    @Override
    public void disconnect() {
        boolean abortConnection = false;
        if (connectionThread != null) {
            // The interrupt only takes effect at the isInterrupted checks; closing the socket
            // below is what ends a blocked connect().
            connectionThread.interrupt();
            abortConnection = true;
        }
        if (btSocket != null) {
            final boolean finalAbortConnection = abortConnection;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Closing the socket also ends the WorkingThread, whose read then throws
                        // IOException and breaks its loop.
                        btSocket.close();
                        btSocket = null;
                        connected = false;
                        // onDisconnected is suppressed when an attempt was aborted, since the
                        // attempt thread reports the interruption itself.
                        if (!finalAbortConnection) {
                            externalD200CallbackReceiver.onDisconnected();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

}
