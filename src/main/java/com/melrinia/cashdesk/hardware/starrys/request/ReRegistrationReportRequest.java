/*
 * Sends RE_REGISTRATION_REPORT with no fields, in the same shape as the FN-change request. Both
 * its binary reply and its JSON reply map to RegistrationReportResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.melrinia.cashdesk.hardware.starrys.response.RegistrationReportResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReRegistrationReportRequest extends AbstractRequest<RegistrationReportResponse> {
    @Override
    public Command getCommand() {
        return Command.RE_REGISTRATION_REPORT;
    }

    @Override
    public Type getType() {
        // A fresh anonymous TypeToken is built on each call to capture
        // JsonResponse<RegistrationReportResponse> as a full generic Type for Gson.
        return new TypeToken<JsonResponse<RegistrationReportResponse>>(){}.getType();
    }

    @Override
    public RegistrationReportResponse getResponseInstance() {
        return new RegistrationReportResponse();
    }
}
