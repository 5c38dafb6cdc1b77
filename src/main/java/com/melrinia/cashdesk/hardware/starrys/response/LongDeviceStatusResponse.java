/*
 * Decodes the extended device status. After the DefaultResponse header, a successful reply is a
 * fixed sequence of fields that parse copies one by one into a new Status. Each value is read at a
 * set width in stream order, so the sequence of calls itself defines the layout.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.pojo.Status;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

public class LongDeviceStatusResponse extends DefaultResponse {

    @SerializedName("Status")
    private Status status;

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // A fresh Status is created only on success; after an error, status keeps whatever
            // Gson set, or stays null.
            status = new Status();
            status.setVersion(ByteUtils.decodeLongArray(2, 1, in));
            status.setBuild(ByteUtils.decodeLong(2, in));
            status.setSoftwareDate(ByteUtils.decodeDate(in));
            status.setLeasedTo(ByteUtils.decodeDate(in));
            // Two bytes are read and dropped here, and again after the current printer status, so
            // that the later fields stay aligned.
            ByteUtils.decodeLong(2, in);
            status.setMode(ByteUtils.decodeLong(1, in));
            status.setFnStatus(ByteUtils.decodeLong(1, in));
            status.setLastPrinterStatus(ByteUtils.decodeLong(1, in));
            status.setFnExpirationDate(ByteUtils.decodeDate(in));
            status.setFnFlags(ByteUtils.decodeLong(1, in));
            status.setCurrentPrinterStatus(ByteUtils.decodeLong(1, in));
            ByteUtils.decodeLong(2, in);
            status.setCurrentDate(ByteUtils.decodeDate(in));
            status.setCurrentTime(ByteUtils.decodeTime(in));
            status.setLeaseMode(ByteUtils.decodeLong(1, in));
            status.setFnSerialNumber(ByteUtils.decodeLongArray(16, 1, in));
            status.setFnLastFiscalDocumentNumber(ByteUtils.decodeLong(4, in));
            status.setLeaseExpiredSoon(ByteUtils.decodeLong(1, in));
            status.setFnLastFiscalDocumentDate(ByteUtils.decodeDateTime(in));
        }
    }

    public Status getStatus() {
        return status;
    }
}
