/*
 * JSON-only holder for a table query: the table, row and field it addresses plus an array of
 * GetTableFieldResponse values. It does not override parse, so a binary reply fills only the error
 * code.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.google.gson.annotations.SerializedName;

public class GetTableDataResponse extends DefaultResponse {

    @SerializedName("Table")
    private Long table;
    @SerializedName("Row")
    private Long row;
    @SerializedName("Field")
    private Long field;
    @SerializedName("Values")
    private GetTableFieldResponse[] values;

    public Long getField() {
        return field;
    }

    public Long getRow() {
        return row;
    }

    public Long getTable() {
        return table;
    }

    public GetTableFieldResponse[] getValues() {
        return values;
    }
}
