package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import java.io.UnsupportedEncodingException;

/**
 * DEVICEOPEN protocol command implementation
 * Supports only PRINTER device. Other device names return ERROR message.
 *
 * Creates no result to the underlying application
 */
final class DeviceOpen extends DeviceCommand {

    public DeviceOpen() {
        super(CommandType.DEVICE_OPEN);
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

    @Override
    public void parseCommandData(byte[] commandData) {
        try {
            // The device name is everything after the command name, compared exactly after CP1251
            // decoding.
            device = Device.getDeviceByName(new String(commandData, "CP1251").substring(commandType.length()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
