/*
 * A one-shot watchdog task: when the Timer fires it, it reports a connection error with a null
 * message to the stored receiver unless a manager was given and that manager reports itself
 * connected.
 */
package m4bank.ru.icmplibrary.connection;

import java.util.TimerTask;

import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;

public class ConnectedTimerTask extends TimerTask {

    private InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver;
    private ConnectionManager connectionManager;

    public ConnectedTimerTask(InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver, ConnectionManager connectionManager) {
        this.mInternalIcmpConnectionCallbackReceiver = mInternalIcmpConnectionCallbackReceiver;
        this.connectionManager = connectionManager;
    }

    /**
     * Runs on the Timer's own thread, so the error callback arrives off the thread that scheduled
     * it.
     */
    @Override
    public void run() {
        if (connectionManager == null || !this.connectionManager.isConnected()) {
            mInternalIcmpConnectionCallbackReceiver.onConnectionError(null);
        }
    }
}
