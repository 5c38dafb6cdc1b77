/*
 * After the DefaultResponse header, a successful reply carries a 4-byte fiscal document number and
 * then a 2-byte turn number. Both fields are primitive longs, so after an error they read as 0
 * rather than null.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class CloseTurnResponse extends DefaultResponse {

    @SerializedName("TurnNumber")
    private long turnNumber;
    @SerializedName("FiscalDocNumber")
    private long fnDocumentNumber;

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // The reads follow the stream rather than the field declarations, so the document
            // number comes first.
            fnDocumentNumber = ByteUtils.decodeLong(4, in);
            turnNumber = ByteUtils.decodeLong(2, in);
        }
    }

    @Override
    public String toString() {
        return "CloseTurnResponse{" +
                "error=" + getError() +
                ", turnNumber=" + turnNumber +
                ", fnDocumentNumber=" + fnDocumentNumber +
                '}';
    }

    public long getFnDocumentNumber() {
        return fnDocumentNumber;
    }

    public long getTurnNumber() {
        return turnNumber;
    }
}
