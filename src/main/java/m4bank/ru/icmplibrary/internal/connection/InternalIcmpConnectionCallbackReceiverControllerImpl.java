/*
 * Adapts the internal connection callbacks to the library user's ExternalIcmpCallbackReceiver.
 * Three of the four events pass straight through. The device list is first converted from the PCL
 * service's set of Bluetooth companions into the list of strings the external interface takes.
 */
package m4bank.ru.icmplibrary.internal.connection;

import com.alnolix.pclutilities.PclUtilities;

import java.util.Set;

import m4bank.ru.icmplibrary.ExternalIcmpCallbackReceiver;
import m4bank.ru.icmplibrary.conversion.ConvertDeviceList;

/**
 * Hands the connection's events to the library's user, the paired terminals as display strings.
 */
public class InternalIcmpConnectionCallbackReceiverControllerImpl implements InternalIcmpConnectionCallbackReceiver {

    /**
     * Receives every event unchanged except onDeviceList.
     */
    private final ExternalIcmpCallbackReceiver externalIcmpCallbackReceiver;

    public InternalIcmpConnectionCallbackReceiverControllerImpl(ExternalIcmpCallbackReceiver externalIcmpCallbackReceiver) {
        this.externalIcmpCallbackReceiver = externalIcmpCallbackReceiver;
    }

    @Override
    public void onConnected() {
        externalIcmpCallbackReceiver.onConnected();
    }

    @Override
    public void onConnectionError(String error) {
        externalIcmpCallbackReceiver.onConnectionError(error);
    }

    @Override
    public void onDeviceList(Set<PclUtilities.BluetoothCompanion> bluetoothCompanionSet) {
        // ConvertDeviceList turns the PCL companions into the "address - name" strings the
        // external onDeviceList documents.
        externalIcmpCallbackReceiver.onDeviceList(ConvertDeviceList.convert(bluetoothCompanionSet));
    }

    @Override
    public void onDisconnected() {
        externalIcmpCallbackReceiver.onDisconnected();
    }
}
