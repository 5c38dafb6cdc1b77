/*
 * Sends the date of the document that is the basis for the correction, as the payload of its own
 * command. The Date is turned into bytes by ByteUtils.encode, and the reply is read as a
 * DefaultResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.pojo.Date;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

import java.io.IOException;

/**
 * Запрос "Задать дату документа, основания для коррекции"
 */
public class CorrectionSetDocDateRequest extends AbstractRequest<DefaultResponse>
{
    private Date date;

    public CorrectionSetDocDateRequest(Date date)
    {
        this.date = date;
    }

    @Override
    public Command getCommand()
    {
        return Command.CORRECTION_SET_DOC_DATE;
    }

    @Override
    public byte[] getData() throws IOException
    {
        // The date is encoded only when the request is sent, not when it is built, so any encoding
        // failure shows up here.
        return ByteUtils.encode(date);
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public String toString()
    {
        return "CorrectionSetDocDateRequest{" +
                "date=" + date +
                '}';
    }
}
