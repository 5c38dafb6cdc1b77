/*
 * Immutable holder for the device information text, stored and returned unchanged.
 */
package ru.fenvavo.util.d200lib.dto;

public class DeviceInformationData {

    private final String deviceInformation;

    public DeviceInformationData(String deviceInformation) {
        this.deviceInformation = deviceInformation;
    }

    public String getDeviceInformation() {
        return deviceInformation;
    }
}
