package m4bank.ru.icmplibrary.internal.connection;

import com.alnolix.pclutilities.PclUtilities;

import java.util.Set;

/**
 * The course of the connection to the terminal.
 */
public interface InternalIcmpConnectionCallbackReceiver {

    void onConnected();

    void onConnectionError(String error);

    /**
     * Receives the raw PCL companions. The controller turns them into display strings.
     */
    void onDeviceList(Set<PclUtilities.BluetoothCompanion> bluetoothCompanionSet);

    void onDisconnected();
}
