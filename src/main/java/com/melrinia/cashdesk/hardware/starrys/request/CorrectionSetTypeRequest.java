/*
 * Sends the chosen correction type to the device as a one-byte code, taken from the CorrectionType
 * given at construction. The reply is read as a DefaultResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.enums.CorrectionType;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

import java.io.IOException;

/**
 * Запрос "Задать тип коррекции"
 */
public class CorrectionSetTypeRequest extends AbstractRequest<DefaultResponse>
{
    private CorrectionType correctionType;

    public CorrectionSetTypeRequest(CorrectionType correctionType)
    {
        this.correctionType = correctionType;
    }

    @Override
    public Command getCommand()
    {
        return Command.CORRECTION_SET_TYPE;
    }

    @Override
    public byte[] getData() throws IOException
    {
        // The constructor accepts null, so a null correctionType throws a NullPointerException
        // here when getCode is called. Only the code is sent, written as a single byte.
        return ByteUtils.encode(correctionType.getCode(), 1);
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public String toString()
    {
        return "CorrectionSetTypeRequest{" +
                "correctionType=" + correctionType +
                '}';
    }
}
