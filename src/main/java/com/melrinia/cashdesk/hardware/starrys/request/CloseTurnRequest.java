/*
 * Closes the turn with CLOSE_TURN and sends no payload. It overrides getType and
 * getResponseInstance so that both the JSON and the stream path yield a CloseTurnResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.CloseTurnResponse;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CloseTurnRequest extends AbstractRequest<CloseTurnResponse> {

    @Override
    public Command getCommand() {
        return Command.CLOSE_TURN;
    }

    @Override
    public Type getType() {
        return new TypeToken<JsonResponse<CloseTurnResponse>>() {
        }.getType();
    }

    @Override
    public CloseTurnResponse getResponseInstance() {
        return new CloseTurnResponse();
    }

    @Override
    public String toString() {
        return "CloseTurnRequest{}";
    }
}
