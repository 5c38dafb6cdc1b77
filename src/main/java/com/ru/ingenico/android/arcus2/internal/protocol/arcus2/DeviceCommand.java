/*
 * Holds the device named by a DEVICEOPEN or DEVICECLOSE command, resolved from the command text by
 * exact name lookup, so that subclasses can answer based on it.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import androidx.annotation.NonNull;

/**
 * Class for <code>DEVICEOPEN</code> and <code>DEVICECLOSE</code> command handling
 */

abstract class DeviceCommand extends Arcus2ProtocolCommand {

    /**
     * Stays UNKNOWN until a parse sets it.
     */
    protected Device device = Device.UNKNOWN;

    enum Device {
        PRINTER("PRINTER"), SOCKET("SOCKET"), UNKNOWN("");

        Device(String szName) {
            name = szName;
        }

        private String name;

        /**
         * Case-sensitive equals against each wire name; text matching none of them yields UNKNOWN.
         */
        static Device getDeviceByName(String name){
            for (Device dev : values()) {
                if (dev.name.equals(name)) {
                    return dev;
                }
            }
            return UNKNOWN;
        }
    }

    DeviceCommand(@NonNull CommandType commandType){
        super(commandType);
    }
}
