/*
 * Holds a document result that is filled either by Gson from JSON keys or by parse from the binary
 * reply. parse reads the shared header through DefaultResponse and, on success, three fixed-width
 * numbers. Parse never touches date, QR, text, fiscal sign or the other remaining fields; they get
 * values only through Gson. Change is stored raw and converted on read.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.MathUtils;
import com.melrinia.cashdesk.hardware.starrys.pojo.DateTime;
import com.melrinia.cashdesk.hardware.starrys.pojo.Tlv;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class CloseDocumentResponse extends DefaultResponse {

    @SerializedName("Date")
    private DateTime date;
    @SerializedName("QR")
    private String qr;
    @SerializedName("DocNumber")
    private Long docNumber;
    @SerializedName("DocumentType")
    private Long documentType;
    @SerializedName("FiscalDocumentNumber")
    private Long fiscalDocumentNumber;
    @SerializedName("FiscalSign")
    private Long fiscalSign;
    @SerializedName("GrandTotal")
    private Long grandTotal;
    @SerializedName("Text")
    private String text;
    @SerializedName("FiscalDocument")
    private Tlv fiscalDocument;
    @SerializedName("Change")
    private Long change;

    public BigDecimal getChange() {
        // Converts the raw change integer through MathUtils.decodeAmount on every call, so the
        // stored field keeps its encoded form.
        return MathUtils.decodeAmount(change);
    }

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // The stream is read in a fixed order: a 4-byte fiscal document number, a 2-byte
            // document number, then a 5-byte change value. Reordering these reads would misalign
            // every field. On an error code nothing is read and all three stay null.
            fiscalDocumentNumber = ByteUtils.decodeLong(4, in);
            docNumber = ByteUtils.decodeLong(2, in);
            change = ByteUtils.decodeLong(5, in);

        }
    }

    public DateTime getDate() {
        return date;
    }

    public Long getDocNumber() {
        return docNumber;
    }

    public Long getDocumentType() {
        return documentType;
    }

    public Tlv getFiscalDocument() {
        return fiscalDocument;
    }

    public Long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }

    public Long getGrandTotal() {
        return grandTotal;
    }

    public String getQr() {
        return qr;
    }

    public String getText() {
        return text;
    }
}
