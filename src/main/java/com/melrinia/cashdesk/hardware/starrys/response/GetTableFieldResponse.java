/*
 * Holds one table field value, which arrives either as JSON, where Gson fills the generic value,
 * or as binary, which parse decodes into longValue or stringValue according to the type byte. The
 * getValueAs accessors prefer the parsed field, fall back to the JSON value and cache what they
 * return.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unchecked")
public class GetTableFieldResponse<T> extends DefaultResponse {

    @SerializedName("Table")
    private Long table;
    @SerializedName("Row")
    private Long row;
    @SerializedName("Field")
    private Long field;
    @SerializedName("ValueType")
    private Long type;
    @SerializedName("Value")
    private T value;

    private Long longValue;
    private String stringValue;

    public GetTableFieldResponse() {
    }

    public Long getValueAsLong() {
        // A value already decoded by parse, or cached by an earlier call, takes precedence over
        // the JSON value.
        if (longValue != null) {
            return longValue;
        }
        // Returns null when the JSON value is absent or is not a Long; otherwise the value is
        // cached in longValue.
        if (!(value instanceof Long)) {
            return null;
        } else {
            return longValue = (Long) value;
        }
    }

    public String getValueAsString() {
        if (stringValue != null) {
            return stringValue;
        }
        if (!(value instanceof String)) {
            return null;
        } else {
            return stringValue = (String) value;
        }
    }

    @Override
    public void parse(AbstractRequest request, InputStream in) throws IOException {
        super.parse(request, in);
        if (isSuccess()) {
            // parse reads no table, row or field bytes, so those fields stay null on this path.
            type = ByteUtils.decodeLong(1, in);
            // Type 4 is a string whose length is the stream's available byte count less one. Any
            // other positive type is numeric; for example, type 3 reads 4 bytes. A type of 0 or
            // below reads nothing.
            if (type == 4) {
                stringValue = ByteUtils.decodeString(in.available() - 1, in);
            } else if (type > 0){
                // numeric values take 2^(type - 1) bytes
                longValue = ByteUtils.decodeLong((int) Math.pow(2, type - 1), in);
            }
        }
    }

    public GetTableFieldResponse(Long table, Long row, Long field, Long type, T value) {
        this.table = table;
        this.row = row;
        this.field = field;
        this.type = type;
        this.value = value;
    }

    public GetTableFieldResponse(Long type, T value) {
        this.type = type;
        this.value = value;
    }

    public Long getField() {
        return field;
    }

    public Long getLongValue() {
        return longValue;
    }

    public Long getRow() {
        return row;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Long getTable() {
        return table;
    }

    public Long getType() {
        return type;
    }

    public T getValue() {
        return value;
    }
}
