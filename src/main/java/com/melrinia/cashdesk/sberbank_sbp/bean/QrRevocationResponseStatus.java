/*
 * Receives the status object of a revocation reply, parsed by Gson with each snake_case key bound
 * to a field through @SerializedName. Fields missing from the reply stay null.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QrRevocationResponseStatus {

    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("error_description")
    private String errorDescription;

    @SerializedName("order_id")
    private String orderId;

    /**
     * This class reads the key order_state, while the refund status reads order_status, so the two
     * status classes cannot share this field's key.
     */
    @SerializedName("order_state")
    private String orderState;

    /**
     * Parsed as a Date with the Gson instance's date format; a reply whose text does not fit that
     * format fails to parse as a whole.
     */
    @SerializedName("rq_tm")
    private Date requestTime;

    @SerializedName("rq_uid")
    private String requestUid;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public String getRequestUid() {
        return requestUid;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestUid(String requestUid) {
        this.requestUid = requestUid;
    }
}
