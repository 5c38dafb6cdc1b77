/*
 * Opens a receipt of the given type. The enum's code is stored as a Long under the Gson name
 * "DocumentType", and getData sends it as a single byte. The reply is read as a DefaultResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Запрос "Открыть документ"
 */
public class OpenDocumentRequest extends AbstractRequest<DefaultResponse>
{
    @SerializedName("DocumentType")
    private Long receiptType;

    /**
     * Открыть чек
     *
     * @param type тип чека
     */
    public OpenDocumentRequest(ReceiptType type)
    {
        // The code is taken at construction, so a null type throws here and not later. Only the
        // Long code is kept afterwards.
        this.receiptType = type.getCode();
    }

    @Override
    public Command getCommand()
    {
        return Command.OPEN_DOCUMENT;
    }

    @Override
    public byte[] getData()
    {
        // The code is written as exactly one byte.
        return ByteUtils.encode(receiptType.longValue(), 1);
    }

    @Override
    public DefaultResponse getResponseInstance()
    {
        return new DefaultResponse();
    }

    @Override
    public String toString()
    {
        return "OpenDocumentRequest{" +
                "receiptType=" + receiptType +
                '}';
    }
}
