/*
 * JSON body with a reader serial and the device_ice_data1 field.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class CheckCardRejectStatusRequest {
    public String device_serial;
    public String device_ice_data1;
}
