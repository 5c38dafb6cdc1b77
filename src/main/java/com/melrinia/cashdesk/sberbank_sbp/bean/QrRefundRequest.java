/*
 * Holds the fields of a refund request as a mutable bean that Gson turns into JSON. Each field is
 * written under the snake_case key in its @SerializedName annotation rather than under its Java
 * name. Callers fill it through the setters before serialization, and nothing here checks or
 * defaults a field.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QrRefundRequest {
    @SerializedName("auth_code")
    private String authCode;

    /**
     * Boxed Integer, so it can be left null. The matching sum in QrRefundResponseStatus is read
     * back as a String, so convert one side before comparing the two.
     */
    @SerializedName("cancel_operation_sum")
    private Integer cancelOperationSum;

    @SerializedName("id_qr")
    private String idQr;

    @SerializedName("operation_currency")
    private String operationCurrency;

    @SerializedName("operation_id")
    private String operationId;

    @SerializedName("order_id")
    private String orderId;

    /**
     * Gson writes this Date in whatever date format its Gson instance is set up with; the class
     * itself fixes none.
     */
    @SerializedName("rq_tm")
    private Date requestTime;

    @SerializedName("rq_uid")
    private String requestUid;

    public String getAuthCode() {
        return authCode;
    }

    public Integer getCancelOperationSum() {
        return cancelOperationSum;
    }

    public String getIdQr() {
        return idQr;
    }

    public String getOperationCurrency() {
        return operationCurrency;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOrderId() {
        return orderId;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public String getRequestUid() {
        return requestUid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCancelOperationSum(Integer cancelOperationSum) {
        this.cancelOperationSum = cancelOperationSum;
    }

    public void setIdQr(String idQr) {
        this.idQr = idQr;
    }

    public void setOperationCurrency(String operationCurrency) {
        this.operationCurrency = operationCurrency;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestUid(String requestUid) {
        this.requestUid = requestUid;
    }
}
