/*
 * Manages the link to the terminal through the vendor's PCL service. initPclUtil must run first:
 * getDeviceList and connectDevice both use the PclUtilities it creates. connectDevice activates
 * the chosen companion, registers the state broadcast receiver once, then starts and binds the
 * service. Binding hands the service to the PCL service receiver and checks its status.
 * connectDevice clears terminalConnected, and terminalConnected and terminalDisconnected compare
 * against it, so the status check and later STATE_CHANGED broadcasts report onConnected and
 * onDisconnected only when the state actually changes.
 */
package m4bank.ru.icmplibrary.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.alnolix.pclservice.PclService;
import com.alnolix.pclutilities.PclUtilities;

import m4bank.ru.icmplibrary.internal.connection.InternalIcmpConnectionCallbackReceiver;
import m4bank.ru.icmplibrary.internal.connection.InternalPclServiceCallbackReceiver;

/**
 * Reaches the terminal through the vendor's PCL service: lists the paired terminals, activates the
 * one chosen, binds the service and reports when the service's link to the terminal comes up or
 * goes down (its state broadcast, or its status on binding).
 */
public class PclServiceConnectionManager {

    /**
     * The same file name goes both to PclUtilities and to the service intent's extras, so both
     * sides read one pairing configuration.
     */
    private static final String PCL_CONFIGURATION_FILE = "pairing_addr.txt";
    private static final String EXTRA_PCL_PACKAGE_NAME = "PACKAGE_NAME";
    private static final String EXTRA_PCL_FILE_NAME = "FILE_NAME";
    private static final String ACTION_PCL_STATE = "com.alnolix.pclservice.intent.action.STATE_CHANGED";
    private static final String EXTRA_STATE = "state";
    private static final String STATE_CONNECTED = "CONNECTED";
    private static final String STATE_DISCONNECTED = "DISCONNECTED";
    /** serverStatus sets this bit while the service is linked to a terminal. */
    private static final int STATUS_CONNECTED = 0x10;

    private final Context context;
    private final InternalIcmpConnectionCallbackReceiver connectionCallbackReceiver;
    private final InternalPclServiceCallbackReceiver pclServiceCallbackReceiver;
    /**
     * null until initPclUtil runs.
     */
    private PclUtilities pclUtilities;
    /**
     * Whether bindService succeeded, so releaseService unbinds only a live binding.
     */
    private boolean bound;
    private boolean stateReceiverRegistered;
    /**
     * The last state reported to the receiver; it suppresses repeated onConnected or
     * onDisconnected calls.
     */
    private boolean terminalConnected;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast to LocalBinder works because the service runs in this app's process.
            PclService pclService = ((PclService.LocalBinder) binder).getService();
            pclServiceCallbackReceiver.initPclService(pclService);
            byte[] status = new byte[1];
            // For example, a status byte of 0x13 gives 0x13 & 0x10 = 0x10, so the terminal counts
            // as connected; 0x03 gives 0 and nothing is reported. If serverStatus returns false,
            // the byte is ignored.
            if (pclService.serverStatus(status) && (status[0] & STATUS_CONNECTED) != 0) {
                terminalConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service's connection is lost, not on unbindService.
            terminalDisconnected();
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // States other than the two constants, or a missing extra, are ignored.
            String state = intent.getStringExtra(EXTRA_STATE);
            if (STATE_CONNECTED.equals(state)) {
                terminalConnected();
            } else if (STATE_DISCONNECTED.equals(state)) {
                terminalDisconnected();
            }
        }
    };

    public PclServiceConnectionManager(Context context,
                                       InternalIcmpConnectionCallbackReceiver connectionCallbackReceiver,
                                       InternalPclServiceCallbackReceiver pclServiceCallbackReceiver) {
        this.context = context;
        this.connectionCallbackReceiver = connectionCallbackReceiver;
        this.pclServiceCallbackReceiver = pclServiceCallbackReceiver;
    }

    public void initPclUtil() {
        pclUtilities = new PclUtilities(context, context.getPackageName(), PCL_CONFIGURATION_FILE);
    }

    public void getDeviceList() {
        // GetPairedCompanions is passed on unchanged; the user receives it as strings via the
        // controller.
        connectionCallbackReceiver.onDeviceList(pclUtilities.GetPairedCompanions());
    }

    /**
     * Activates the terminal with this Bluetooth address and starts the service that links to it.
     */
    public void connectDevice(String macAddress) {
        pclUtilities.ActivateCompanion(macAddress);
        // Reset so the next connected status is reported even if an earlier terminal was already
        // reported as connected.
        terminalConnected = false;
        // Registered at most once, however many times connectDevice is called;
        // releaseStateReceiver removes it.
        if (!stateReceiverRegistered) {
            // The service runs in this app, so its broadcast needs no export.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(stateReceiver, new IntentFilter(ACTION_PCL_STATE), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(stateReceiver, new IntentFilter(ACTION_PCL_STATE));
            }
            stateReceiverRegistered = true;
        }
        Intent intent = serviceIntent();
        // Started as well as bound, so the service keeps running after releaseService unbinds,
        // until stopPclService is called.
        context.startService(intent);
        // A failed bind leaves bound false, and onServiceConnected is then never called.
        bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void releaseService() {
        if (bound) {
            // Unbinding does not trigger onServiceDisconnected, so no onDisconnected is reported
            // from here.
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    public void stopPclService() {
        // Android destroys the service only once it is both stopped and unbound, so this takes
        // effect fully after releaseService as well.
        context.stopService(serviceIntent());
    }

    public void releaseStateReceiver() {
        if (stateReceiverRegistered) {
            context.unregisterReceiver(stateReceiver);
            stateReceiverRegistered = false;
        }
    }

    private Intent serviceIntent() {
        Intent intent = new Intent(context, PclService.class);
        // Tells the service which package and configuration file hold the pairing address.
        intent.putExtra(EXTRA_PCL_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(EXTRA_PCL_FILE_NAME, PCL_CONFIGURATION_FILE);
        return intent;
    }

    private void terminalConnected() {
        if (!terminalConnected) {
            terminalConnected = true;
            connectionCallbackReceiver.onConnected();
        }
    }

    /**
     * Reports a disconnect only after a reported connect.
     */
    private void terminalDisconnected() {
        if (terminalConnected) {
            terminalConnected = false;
            connectionCallbackReceiver.onDisconnected();
        }
    }
}
