/*
 * Public-field payment request body mixing terminal, merchant, amount, location, device and
 * customer data.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Requests;

public class PaymentRequest {
    public String phoneId;
    public String terminal_id;
    public String merchant_id;
    public String payment_description;
    /**
     * Payment_info is typed Object, so any value can be placed here.
     */
    public Object payment_info;
    /**
     * The amount and the coordinates default to 0.0, and device_model_id defaults to 0, when left
     * unset.
     */
    public double payment_amount;
    public double payment_lat;
    public double payment_lng;
    public String device_ice_data1;
    public String device_ice_data2;
    public String device_serial;
    public String client_os;
    public String client_device_name;
    public String client_app_version;
    public String customer_email;
    public String customer_phone;
    public String customer_sign;
    public int device_model_id;

}
