/*
 * Sends RE_REGISTRATION_REPORT_FN_CHANGE with no payload fields. The binary reply goes to a new
 * RegistrationReportResponse, and getType supplies the matching JSON envelope type.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.melrinia.cashdesk.hardware.starrys.response.RegistrationReportResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReRegistrationReportFnChangeRequest extends AbstractRequest<RegistrationReportResponse> {
    @Override
    public Command getCommand() {
        return Command.RE_REGISTRATION_REPORT_FN_CHANGE;
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // Gson can build the inner response of the JsonResponse as a RegistrationReportResponse.
        return new TypeToken<JsonResponse<RegistrationReportResponse>>(){}.getType();
    }

    @Override
    public RegistrationReportResponse getResponseInstance() {
        return new RegistrationReportResponse();
    }
}
