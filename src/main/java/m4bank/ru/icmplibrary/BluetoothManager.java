package m4bank.ru.icmplibrary;

import android.bluetooth.BluetoothAdapter;

/**
 * The phone's Bluetooth, through which the PCL service reaches the terminal: one instance holds the
 * default adapter.
 */
public class BluetoothManager {

    private static BluetoothManager instance;
    private final BluetoothAdapter adapter;

    private BluetoothManager() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    /**
     * Whether Bluetooth is switched on; a phone without an adapter never is.
     */
    public static boolean isStateBluetooth() {
        BluetoothAdapter adapter = getInstance().adapter;
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the adapter to switch Bluetooth on; false when there is no adapter or it refuses the
     * request (as it does for every app from Android 13 on).
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter adapter = getInstance().adapter;
        if (adapter != null) {
            return adapter.enable();
        }
        return false;
    }
}
