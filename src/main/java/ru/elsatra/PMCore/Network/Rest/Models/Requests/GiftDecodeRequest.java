/*
 * JSON body with serial sn, the ice_data1 field and model id.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class GiftDecodeRequest {
    public String sn;
    public String ice_data1;
    public int device_model_id;
}
