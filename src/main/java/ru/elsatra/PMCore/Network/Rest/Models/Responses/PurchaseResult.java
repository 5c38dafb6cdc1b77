/*
 * Purchase outcome adding response code, description, approval, transaction, card and EMV data to
 * BaseResponse.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses;

import androidx.annotation.NonNull;

public class PurchaseResult extends BaseResponse {
    @NonNull
    public String response_description;
    public int response_code;
    public String approval_number;
    public String trans_id;
    public String pan;
    public double amount;
    public String emv_data;
}
