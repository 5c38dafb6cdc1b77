/*
 * Declares the close-fiscal-mode request: its command, the reply type wrapped in JsonResponse, and
 * a fresh empty CloseFiscalModeResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.starrys.response.CloseFiscalModeResponse;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Команда закрытия фискального режима
 */
public class CloseFiscalModeRequest extends AbstractRequest<CloseFiscalModeResponse> {

    @Override
    public Command getCommand() {
        return Command.CLOSE_FISCAL_MODE;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic argument at runtime, so the reply parses
     * as JsonResponse<CloseFiscalModeResponse> rather than a raw JsonResponse.
     */
    @Override
    public Type getType() {return new TypeToken<JsonResponse<CloseFiscalModeResponse>>(){}.getType();}

    @Override
    public CloseFiscalModeResponse getResponseInstance() {return new CloseFiscalModeResponse(); }
}
