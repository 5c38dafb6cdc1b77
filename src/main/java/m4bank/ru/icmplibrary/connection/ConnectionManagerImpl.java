/*
 * Drives a Bluetooth terminal connection and sits between the PCL service layer and the outer
 * callback receiver. connect enables Bluetooth, initialises the service and requests the device
 * list, which comes back through onDeviceList; selectDeviceFromList starts a 30-second watchdog
 * and asks to connect to the chosen device. The service layer reports back through this object's
 * callbacks, which update the connected flag, release services on error or disconnect, and pass
 * each event on to the outer receiver. If onConnected has not arrived when the watchdog fires, the
 * task finds isConnected false and calls onConnectionError(null) here.
 */
package m4bank.ru.icmplibrary.connection;

import android.content.Context;

import com.alnolix.pclutilities.PclUtilities;

import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import m4bank.ru.icmplibrary.BluetoothManager;
import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;
import m4bank.ru.icmplibrary.internal.connection.InternalPclServiceCallbackReceiver;
import m4bank.ru.icmplibrary.internal.receipt.InternalIcmpCheckCallbackReceiver;
import m4bank.ru.icmplibrary.service.PclServiceConnectionManager;

public class ConnectionManagerImpl implements ConnectionManager, InternalIcmpConnectionCallbackReceiver {

    private InternalIcmpConnectionCallbackReceiver mInternalIcmpConnectionCallbackReceiver;
    private InternalPclServiceCallbackReceiver mInternalPclServiceCallbackReceiver;
    private InternalIcmpCheckCallbackReceiver internalIcmpCheckCallbackReceiver;
    private PclServiceConnectionManager mPclServiceConnectionManager;
    /**
     * Shared by connect, disconnect and selectDeviceFromList so their bodies never interleave with
     * one another.
     */
    private final Object connectionLock = new Object();
    /**
     * Set true only by onConnected and false by onConnectionError and onDisconnected; the watchdog
     * reads it through isConnected.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Null until the first device selection; a cancelled timer stays referenced until the next
     * selection replaces it.
     */
    private Timer mTimer = null;

    public ConnectionManagerImpl(Context context,
                                 InternalIcmpConnectionCallbackReceiver internalIcmpConnectionCallbackReceiver,
                                 InternalPclServiceCallbackReceiver internalPclServiceCallbackReceiver,
                                 InternalIcmpCheckCallbackReceiver internalIcmpCheckCallbackReceiver) {
        this.mInternalIcmpConnectionCallbackReceiver = internalIcmpConnectionCallbackReceiver;
        this.mInternalPclServiceCallbackReceiver = internalPclServiceCallbackReceiver;
        this.internalIcmpCheckCallbackReceiver = internalIcmpCheckCallbackReceiver;
        // Passing this as the connection callback makes service events land here first, so local
        // state is updated before the outer receiver hears of them.
        mPclServiceConnectionManager = new PclServiceConnectionManager(context, this, internalPclServiceCallbackReceiver);
    }

    /**
     * Shared teardown for both the error path and the disconnect path.
     */
    private void releaseAllServices() {
        mPclServiceConnectionManager.releaseService();
        mPclServiceConnectionManager.stopPclService();
        mPclServiceConnectionManager.releaseStateReceiver();
    }

    private void startConnectionTimer() {
        // A cancelled Timer cannot take new tasks, so any old one is cancelled and a fresh one
        // created, leaving only the newest watchdog able to fire.
        stopConnectionTimer();
        mTimer = new Timer();
        mTimer.schedule(new ConnectedTimerTask(this, this), 30000L);
    }

    private void stopConnectionTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void connect() {
        new Thread() {
            @Override
            public void run() {
                synchronized (connectionLock) {
                    // Keeps requesting Bluetooth until its state check reports it enabled; a
                    // refused request ends the loop, since asking again cannot switch it on.
                    while (!BluetoothManager.isStateBluetooth()) {
                        if (!BluetoothManager.enableBluetooth()) {
                            break;
                        }
                    }
                    // Runs whether or not Bluetooth ended up enabled; the device list arrives
                    // later through onDeviceList.
                    mPclServiceConnectionManager.initPclUtil();
                    mPclServiceConnectionManager.getDeviceList();
                }
            }
        }.run();
    }

    @Override
    public void disconnect() {
        new Thread() {
            @Override
            public void run() {
                synchronized (connectionLock) {
                    onDisconnected();
                }
            }
        }.run();
    }

    @Override
    public boolean isConnected() {
        return connected != null && connected.get();
    }

    @Override
    public void onConnected() {
        // Cancels the watchdog first so it is not left pending after a successful connection.
        stopConnectionTimer();
        if (mTimer != null) {
            mTimer.cancel();
        }
        connected.set(true);
        mInternalIcmpConnectionCallbackReceiver.onConnected();
    }

    @Override
    public void onConnectionError(String error) {
        connected.set(false);
        releaseAllServices();
        mInternalIcmpConnectionCallbackReceiver.onConnectionError(error);
    }

    @Override
    public void onDeviceList(Set<PclUtilities.BluetoothCompanion> bluetoothCompanionSet) {
        mInternalIcmpConnectionCallbackReceiver.onDeviceList(bluetoothCompanionSet);
    }

    @Override
    public void onDisconnected() {
        // The outer receiver is told last, after receipt checking is stopped, the service
        // reference cleared, the timer cancelled and the flag cleared, so it sees the final state.
        internalIcmpCheckCallbackReceiver.stopServiceCheck();
        mInternalPclServiceCallbackReceiver.initPclService(null);
        stopConnectionTimer();
        connected.set(false);
        releaseAllServices();
        mInternalIcmpConnectionCallbackReceiver.onDisconnected();
    }

    @Override
    public void selectDeviceFromList(String nameDevice) {
        new Thread() {
            @Override
            public void run() {
                synchronized (connectionLock) {
                    // The timer starts before the connect request so the 30-second window covers
                    // the whole attempt.
                    startConnectionTimer();
                    mPclServiceConnectionManager.connectDevice(nameDevice);
                }
            }
        }.run();
    }
}
