/*
 * Sends CONFIRM_DATE with the given date turned into bytes by ByteUtils.encode; a DefaultResponse
 * holds the reply.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.pojo.Date;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

public class ConfirmDate extends AbstractRequest<DefaultResponse> {

    /**
     * This is the package's own pojo Date, not java.util.Date.
     */
    @SerializedName("Date")
    private Date date;

    public ConfirmDate(Date date) {
        this.date = date;
    }

    @Override
    public Command getCommand() {
        return Command.CONFIRM_DATE;
    }

    @Override
    public byte[] getData() throws IOException {
        // The whole payload is the encoded date; nothing comes before or after it.
        return ByteUtils.encode(date);
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }
}
