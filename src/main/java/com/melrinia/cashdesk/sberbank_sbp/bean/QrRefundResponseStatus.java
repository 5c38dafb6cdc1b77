/*
 * Receives the status object of a refund reply when Gson parses it, binding each snake_case JSON
 * key to a field through @SerializedName. It is reached through QrRefundResponse.getStatus and is
 * a plain mutable bean with no checks. Any key missing from the reply leaves its field null.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QrRefundResponseStatus {

    @SerializedName("auth_code")
    private String authCode;

    /**
     * The error fields and the result fields below share one object, and nothing here marks which
     * set is filled. Callers must inspect errorCode and errorDescription themselves before
     * trusting the rest.
     */
    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("error_description")
    private String errorDescription;

    @SerializedName("id_qr")
    private String idQr;

    /**
     * Gson parses this as a Date, so the reply's text must match the date format of the Gson
     * instance in use, or parsing of the whole reply fails.
     */
    @SerializedName("operation_date_time")
    private Date operationDateTime;

    @SerializedName("operation_id")
    private String operationId;

    /**
     * Kept as a String, unlike the Integer sum in QrRefundRequest, so no numeric conversion
     * happens on parsing; callers convert it when they need arithmetic.
     */
    @SerializedName("operation_sum")
    private String operationSum;

    @SerializedName("operation_type")
    private String operationType;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_status")
    private String orderStatus;

    /**
     * rq_tm and rq_uid use the same keys as in the request, so a reply can be matched against the
     * request object that produced it.
     */
    @SerializedName("rq_tm")
    private Date requestTime;

    @SerializedName("rq_uid")
    private String requestUid;

    @SerializedName("rrn")
    private String rrn;

    @SerializedName("tid")
    private String tid;

    public String getAuthCode() {
        return authCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getIdQr() {
        return idQr;
    }

    public Date getOperationDateTime() {
        return operationDateTime;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOperationSum() {
        return operationSum;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public String getRequestUid() {
        return requestUid;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTid() {
        return tid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setIdQr(String idQr) {
        this.idQr = idQr;
    }

    public void setOperationDateTime(Date operationDateTime) {
        this.operationDateTime = operationDateTime;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setOperationSum(String operationSum) {
        this.operationSum = operationSum;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestUid(String requestUid) {
        this.requestUid = requestUid;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
