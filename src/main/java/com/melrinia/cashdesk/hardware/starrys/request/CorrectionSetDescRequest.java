/*
 * Sends the name of the correction document as the only payload of the set-description command and
 * expects a DefaultResponse in reply. The string goes to ByteUtils.encode with no explicit length,
 * unlike the document-number request.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

import java.io.IOException;

/**
 * Запрос "Задать наименование документа коррекции"
 */
public class CorrectionSetDescRequest extends AbstractRequest<DefaultResponse>
{
    private String desc;

    public CorrectionSetDescRequest(String desc)
    {
        this.desc = desc;
    }

    @Override
    public Command getCommand()
    {
        return Command.CORRECTION_SET_DESC;
    }

    @Override
    public byte[] getData() throws IOException
    {
        // A null desc is passed straight to ByteUtils.encode, because the constructor does not
        // check it.
        return ByteUtils.encode(desc);
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public String toString()
    {
        return "CorrectionSetDescRequest{" +
                "desc='" + desc + '\'' +
                '}';
    }
}
