package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import java.io.UnsupportedEncodingException;

/**
 * DEVICECLOSE protocol command implementation
 * Supports only PRINTER device. Other device names return ERROR message.
 *
 * Creates no result to the underlying application
 */

final class DeviceClose extends DeviceCommand {

    public DeviceClose() {
        super(CommandType.DEVICE_CLOSE);
    }

    @Override
    public byte[] getResponse() {
        // Only PRINTER is accepted; SOCKET and UNKNOWN both get ERROR.
        switch (device) {
            case PRINTER:
                return RESPONSE_OK;
            default:
                return RESPONSE_ERROR;
        }
    }

    /**
     * Parse DEVICECLOSE command data
     * @param commandData byte array of command
     */

    @Override
    public void parseCommandData(byte[] commandData) {
        // Everything after the command name must match a device name exactly; a trailing byte or a
        // different case yields UNKNOWN.
        try {
            device = Device.getDeviceByName(new String(commandData, "CP1251").substring(commandType.length()));
        } catch (UnsupportedEncodingException e) {
            // On a decoding failure the device keeps its previous value, UNKNOWN by default.
            e.printStackTrace();
        }
    }
}
