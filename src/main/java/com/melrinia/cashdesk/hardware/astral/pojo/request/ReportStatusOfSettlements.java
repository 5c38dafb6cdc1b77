package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.ReportStatusOfSettlementsResponse;
import com.google.gson.Gson;

/**
 * Команда получения отчета о состоянии расчетов.
 */
public class ReportStatusOfSettlements extends AbstractRequest<ReportStatusOfSettlementsResponse> {

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public ReportStatusOfSettlementsResponse parse(Gson gson, String json) {
        // The command has no fields of its own; the report data comes back in
        // ReportStatusOfSettlementsResponse.
        return gson.fromJson(json, ReportStatusOfSettlementsResponse.class);
    }

}
