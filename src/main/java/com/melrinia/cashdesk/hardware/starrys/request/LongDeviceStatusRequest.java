/*
 * Asks the device for its extended status. The request has no fields of its own, and the reply is
 * parsed as a JsonResponse wrapping a LongDeviceStatusResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.melrinia.cashdesk.hardware.starrys.response.LongDeviceStatusResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Запрос состояния ККТ расширенный
 */
public class LongDeviceStatusRequest extends AbstractRequest<LongDeviceStatusResponse>
{
    @Override
    public Command getCommand()
    {
        return Command.LONG_DEVICE_STATUS;
    }

    @Override
    public Type getType()
    {
        // The type token keeps the full generic reply type, which is needed for parsing the reply.
        return new TypeToken<JsonResponse<LongDeviceStatusResponse>>()
        {
        }.getType();
    }

    @Override
    public LongDeviceStatusResponse getResponseInstance()
    {
        return new LongDeviceStatusResponse();
    }
}
