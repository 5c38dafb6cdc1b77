/*
 * Turns a device-information response into a DeviceInformationData by decoding every byte after
 * the first eight with the platform default charset, then passes it to the callback receiver.
 */
package ru.fenvavo.util.d200lib.internal.impl.command;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;

public class GetReadyResponseHandlingStrategy implements CommandResponseHandlingStrategy {
    private final InternalD200CallbackReceiver callbackReceiver;

    public GetReadyResponseHandlingStrategy(InternalD200CallbackReceiver callbackReceiver) {
        this.callbackReceiver = callbackReceiver;
    }

    @Override
    public void handle(byte[] response) {
        callbackReceiver.onDeviceInformationReceived(new DeviceInformationData(new String(response, 8, response.length - 8)));
    }
}
