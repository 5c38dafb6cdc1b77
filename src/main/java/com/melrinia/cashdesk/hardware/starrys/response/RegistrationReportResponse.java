/*
 * Shared reply type for the registration and re-registration report requests, which return it from
 * getResponseInstance and name it in their JSON type tokens. On the binary path, parse reads only
 * a 4-byte fiscal document number after the header. Date, fiscal document and fiscal sign stay
 * unset unless Gson binds them.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.pojo.Date;
import com.melrinia.cashdesk.hardware.starrys.pojo.Tlv;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

/**
 * The JSON keys match the device's field names exactly, so Gson binds these fields by those names.
 */
public class RegistrationReportResponse extends DefaultResponse {

    @SerializedName("Date")
    private Date date;
    @SerializedName("FiscalDocument")
    private Tlv fiscalDocument;
    @SerializedName("FiscalDocNumber")
    private Long fiscalDocNumber;
    @SerializedName("FiscalSign")
    private Long fiscalSign;

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // Skipped when isSuccess is false, so a failed report leaves fiscalDocNumber null.
            fiscalDocNumber = ByteUtils.decodeLong(4, in);
        }
    }

    public Date getDate() {
        return date;
    }

    public Long getFiscalDocNumber() {
        return fiscalDocNumber;
    }

    public Tlv getFiscalDocument() {
        return fiscalDocument;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }
}
