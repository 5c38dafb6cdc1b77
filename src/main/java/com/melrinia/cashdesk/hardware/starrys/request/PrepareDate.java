/*
 * Sends a date to the device with the prepare-date command. The Date is stored under the Gson name
 * "Date", getData encodes it with ByteUtils.encode, and the reply is read as a DefaultResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.pojo.Date;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

public class PrepareDate extends AbstractRequest<DefaultResponse>
{
    @SerializedName("Date")
    private Date date;

    public PrepareDate(Date date)
    {
        this.date = date;
    }

    @Override
    public Command getCommand()
    {
        return Command.PREPARE_DATE;
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public byte[] getData() throws IOException
    {
        // Encoding happens on each call to getData, so a null date reaches ByteUtils.encode only
        // at that point.
        return ByteUtils.encode(date);
    }
}
