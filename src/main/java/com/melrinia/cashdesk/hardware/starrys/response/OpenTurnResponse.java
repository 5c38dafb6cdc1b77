/*
 * Parses a reply with the same layout as CloseTurnResponse: on success, a 4-byte fiscal document
 * number and then a 2-byte turn number follow the header.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class OpenTurnResponse extends DefaultResponse {

    @SerializedName("TurnNumber")
    private long turnNumber;
    @SerializedName("FiscalDocNumber")
    private long fnDocumentNumber;

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // The document number is read first even though turnNumber is declared first. These
            // primitive fields stay 0 if the header reports an error.
            fnDocumentNumber = ByteUtils.decodeLong(4, in);
            turnNumber = ByteUtils.decodeLong(2, in);
        }
    }

    @Override
    public String toString() {
        return "OpenTurnResponse{" +
                "error=" + getError() +
                ", turnNumber=" + turnNumber +
                ", fnDocumentNumber=" + fnDocumentNumber +
                '}';
    }
}
