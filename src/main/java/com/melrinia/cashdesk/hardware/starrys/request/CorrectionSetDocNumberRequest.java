/*
 * Sends the number of the document that is the basis for the correction, as a single encoded
 * string. The reply is read as a DefaultResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

import java.io.IOException;

/**
 * Запрос "Задать номер документа, основания для коррекции"
 */
public class CorrectionSetDocNumberRequest extends AbstractRequest<DefaultResponse>
{
    private String docNumber;

    public CorrectionSetDocNumberRequest(String docNumber)
    {
        this.docNumber = docNumber;
    }

    @Override
    public Command getCommand()
    {
        return Command.CORRECTION_SET_DOC_NUMBER;
    }

    @Override
    public byte[] getData() throws IOException
    {
        // The length argument 32 is passed here, whereas the description request leaves the length
        // to ByteUtils.encode.
        return ByteUtils.encode(docNumber, 32);
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public String toString()
    {
        return "CorrectionSetDocNumberRequest{" +
                "docNumber='" + docNumber + '\'' +
                '}';
    }
}
