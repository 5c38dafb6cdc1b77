/*
 * Requests the data of one table row. The table and row numbers are held as nullable Longs, which
 * Gson serializes as "Table" and "Row". This class defines no binary encoding of its own, and its
 * setters allow both numbers to change after construction. Replies are parsed as a JsonResponse
 * holding a GetTableDataResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.GetTableDataResponse;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Запрос "Считать данные таблицы"
 */
public class GetTableDataRequest extends AbstractRequest<GetTableDataResponse>
{
    @SerializedName("Row")
    private Long row;
    @SerializedName("Table")
    private Long table;

    /**
     * The table comes first and the row second, which is the reverse of the order the fields are
     * declared in. Swapped arguments still compile without error.
     */
    public GetTableDataRequest(Long table, Long row)
    {
        this.row = row;
        this.table = table;
    }

    @Override
    public Command getCommand()
    {
        return Command.GET_TABLE_DATA;
    }

    @Override
    public Type getType()
    {
        // The anonymous subclass captures the generic reply type for parsing.
        return new TypeToken<JsonResponse<GetTableDataResponse>>()
        {
        }.getType();
    }

    @Override
    public GetTableDataResponse getResponseInstance()
    {
        return new GetTableDataResponse();
    }

    /**
     * @return номер строки
     */
    public Long getRow()
    {
        return row;
    }

    /**
     * @return номер таблицы
     */
    public Long getTable()
    {
        return table;
    }

    /**
     * номер строки
     *
     * @param row the row to set
     */
    public void setRow(Long row)
    {
        this.row = row;
    }

    /**
     * номер таблицы
     *
     * @param table the table to set
     */
    public void setTable(Long table)
    {
        this.table = table;
    }
}
