/*
 * Wraps the revocation reply, whose JSON nests all result fields in one status object parsed into
 * QrRevocationResponseStatus.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

public class QrRevocationResponse {

    @SerializedName("status")
    private QrRevocationResponseStatus status;

    public QrRevocationResponseStatus getStatus() {
        return status;
    }

    public void setStatus(QrRevocationResponseStatus status) {
        this.status = status;
    }
}
