/*
 * Carries only the command code for the report taken without a reset across all cashiers, plus a
 * factory for DefaultResponse. It has no fields and does not override getData.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

/**
 * Запрос "Снять отчет без гашения по всем кассирам"
 */
public class IntermediateTurnReportRequest extends AbstractRequest<DefaultResponse>
{
    @Override
    public Command getCommand()
    {
        return Command.INTERMEDIATE_TURN_REPORT;
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public String toString()
    {
        return "IntermediateTurnReportRequest{}";
    }
}
