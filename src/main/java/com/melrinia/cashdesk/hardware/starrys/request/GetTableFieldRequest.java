/*
 * Reads the value of one table field, identified by table, row and field numbers. getData packs
 * the three numbers into a fixed 4-byte payload, and replies are parsed as a JsonResponse holding
 * a GetTableFieldResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.GetTableFieldResponse;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Запрос "Считать значение таблицы"
 */
public class GetTableFieldRequest extends AbstractRequest<GetTableFieldResponse>
{
    @SerializedName("Table")
    private Long table;
    @SerializedName("Row")
    private Long row;
    @SerializedName("Field")
    private Long field;

    /**
     * Запрос значения таблицы касс
     *
     * @param table номер таблицы
     * @param row   номер строки
     * @param field номер поля
     */
    public GetTableFieldRequest(Long table, Long row, Long field)
    {
        this.table = table;
        this.row = row;
        this.field = field;
    }

    @Override
    public Command getCommand()
    {
        return Command.GET_TABLE_FIELD;
    }

    @Override
    public byte[] getData() throws IOException
    {
        // The payload is always 4 bytes: the table in 1 byte, the row in 2 bytes and the field in
        // 1 byte. For example, table 1, row 1, field 5 becomes 1 + 2 + 1 bytes.
        ByteArrayOutputStream pls = new ByteArrayOutputStream();

        // Calling longValue on a null table, row or field throws a NullPointerException here,
        // because the constructor does not check them.
        pls.write(ByteUtils.encode(table.longValue(), 1));
        pls.write(ByteUtils.encode(row.longValue(), 2));
        pls.write(ByteUtils.encode(field.longValue(), 1));

        return pls.toByteArray();
    }

    @Override
    public Type getType()
    {
        return new TypeToken<JsonResponse<GetTableFieldResponse>>()
        {
        }.getType();
    }

    @Override
    public GetTableFieldResponse getResponseInstance()
    {
        // GetTableFieldResponse is generic, so the diamond is needed to create it without a
        // raw-type warning.
        return new GetTableFieldResponse<>();
    }
}
