/*
 * Wraps the refund reply, whose JSON body nests every result field inside one status object that
 * is read into QrRefundResponseStatus.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

public class QrRefundResponse {

    @SerializedName("status")
    private QrRefundResponseStatus status;

    public QrRefundResponseStatus getStatus() {
        return status;
    }

    public void setStatus(QrRefundResponseStatus status) {
        this.status = status;
    }
}
