/*
 * Carries the three fields of a revocation request, serialized by Gson under the snake_case keys
 * in the annotations. Unlike a refund, it names the order only by order_id and sends no sum,
 * currency or QR identifier.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QrRevocationRequest {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("rq_tm")
    private Date requestTime;

    @SerializedName("rq_uid")
    private String requestUid;

    public String getOrderId() {
        return orderId;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public String getRequestUid() {
        return requestUid;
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
