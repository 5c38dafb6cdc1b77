/*
 * Writes one value into a device table cell addressed by table, row and field. The fields
 * serialise to JSON under their SerializedName keys, while getData packs them into fixed-width
 * binary. The runtime type of the value decides how it is encoded, and the reply carries only an
 * error code.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetTableFieldRequest<T> extends AbstractRequest<DefaultResponse> {

    @SerializedName("Table")
    private Long table;
    @SerializedName("Row")
    private Long row;
    @SerializedName("Field")
    private Long field;
    @SerializedName("ValueType")
    private Long valueType;
    @SerializedName("Value")
    private T value;

    public SetTableFieldRequest(Long table, Long row, Long field, Long valueType, T value) {
        this.table = table;
        this.row = row;
        this.field = field;
        this.valueType = valueType;
        this.value = value;
    }

    @Override
    public Command getCommand() {
        return Command.SET_TABLE_FIELD;
    }

    @Override
    public byte[] getData() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The header is written in this order: table in 1 byte, row in 2 bytes, field in 1 byte,
        // value type in 1 byte.
        data.write(ByteUtils.encode(table, 1));
        data.write(ByteUtils.encode(row, 2));
        data.write(ByteUtils.encode(field, 1));
        data.write(ByteUtils.encode(valueType, 1));
        // A String is encoded as is. A Long takes its width from valueType, so valueType 3 gives
        // 2^2 = 4 bytes. A value of any other type, or null, adds nothing after the header.
        if(value instanceof String) {
            data.write(ByteUtils.encode((String) value));
        } else if(value instanceof Long) {
            // numeric values take 2^(valueType - 1) bytes
            data.write(ByteUtils.encode((Long) value, (int) Math.pow(2, valueType - 1)));
        }

        return data.toByteArray();
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }

}
