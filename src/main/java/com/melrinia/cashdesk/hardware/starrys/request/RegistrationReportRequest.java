/*
 * Requests the report with the REGISTRATION_REPORT command and no payload fields, and returns a
 * new RegistrationReportResponse to decode the binary reply.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.melrinia.cashdesk.hardware.starrys.response.RegistrationReportResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RegistrationReportRequest extends AbstractRequest<RegistrationReportResponse> {
    @Override
    public Command getCommand() {
        return Command.REGISTRATION_REPORT;
    }

    @Override
    public Type getType() {
        // Gson needs this reified Type to deserialize the JsonResponse envelope with its inner
        // response typed as RegistrationReportResponse.
        return new TypeToken<JsonResponse<RegistrationReportResponse>>(){}.getType();
    }

    @Override
    public RegistrationReportResponse getResponseInstance() {
        return new RegistrationReportResponse();
    }
}
