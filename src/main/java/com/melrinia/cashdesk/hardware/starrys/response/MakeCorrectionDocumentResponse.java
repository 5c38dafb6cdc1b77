/*
 * Reads the header in parse and, on success, a 4-byte fiscal document number followed by a 2-byte
 * document number. fiscalDocument is not read from the stream; it comes from the "FiscalDocument"
 * JSON key or from setFiscalDocument.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.pojo.Tlv;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class MakeCorrectionDocumentResponse extends DefaultResponse {

    @SerializedName("FiscalDocument")
    private Tlv fiscalDocument;
    @SerializedName("FiscalDocNumber")
    private Long fiscalDocNumber;
    @SerializedName("DocumentNumber")
    private Long documentNumber;

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // On an error code both reads are skipped and the two numbers stay null.
            fiscalDocNumber = ByteUtils.decodeLong(4, in);
            documentNumber = ByteUtils.decodeLong(2, in);
        }
    }

    public Long getDocumentNumber() {
        return documentNumber;
    }

    public Long getFiscalDocNumber() {
        return fiscalDocNumber;
    }

    public void setFiscalDocument(Tlv fiscalDocument) {
        this.fiscalDocument = fiscalDocument;
    }
}
