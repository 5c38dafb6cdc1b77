/*
 * Reads the header in parse and, on success, only a 4-byte fiscal document number. fiscalDocument
 * is never read from the stream; it is set only by Gson from the "FiscalDocument" key.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.pojo.Tlv;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class CloseFiscalModeResponse extends DefaultResponse {

    @SerializedName("FiscalDocument")
    private Tlv fiscalDocument;
    @SerializedName("FiscalDocNumber")
    private Long fiscalDocNumber;

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // On a non-zero error code this read is skipped and fiscalDocNumber stays null.
            fiscalDocNumber = ByteUtils.decodeLong(4, in);
        }
    }

    public Long getFiscalDocNumber() {
        return fiscalDocNumber;
    }

    public Tlv getFiscalDocument() {
        return fiscalDocument;
    }
}
