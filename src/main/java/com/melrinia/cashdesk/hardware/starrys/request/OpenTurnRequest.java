/*
 * Opens a shift on the device. It has no payload fields, and the reply is parsed as a JsonResponse
 * holding an OpenTurnResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.melrinia.cashdesk.hardware.starrys.response.OpenTurnResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Запрос "Открыть смену"
 */
public class OpenTurnRequest extends AbstractRequest<OpenTurnResponse>
{
    @Override
    public Command getCommand()
    {
        return Command.OPEN_TURN;
    }

    @Override
    public Type getType()
    {
        // The anonymous subclass keeps OpenTurnResponse as the generic argument for parsing the
        // reply.
        return new TypeToken<JsonResponse<OpenTurnResponse>>()
        {
        }.getType();
    }

    @Override
    public OpenTurnResponse getResponseInstance()
    {
        return new OpenTurnResponse();
    }

    @Override
    public String toString()
    {
        return "OpenTurnRequest{}";
    }
}
