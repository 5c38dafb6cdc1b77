/*
 * Asks the device to cut the receipt tape. The payload is always the single byte 1, whatever the
 * object's state, and the reply is read as a DefaultResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Запрос "Отрезка чековой ленты"
 */
public class CutPaperRequest extends AbstractRequest<DefaultResponse>
{
    @SerializedName("FullCut")
    private boolean fullCut = false;

    @Override
    public Command getCommand()
    {
        return Command.CUT_PAPER;
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public byte[] getData()
    {
        return new byte[]{1}; // Команда поддерживает только полную отрезку
    }

    @Override
    public String toString()
    {
        return "CutPaperRequest{}";
    }
}
