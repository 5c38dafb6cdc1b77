/*
 * Builds a GetTableFieldResponse from a JSON reply by reading the Table, Row, Field and ValueType
 * numbers, then reading Value in a form chosen by ValueType.
 */
package com.melrinia.cashdesk.hardware.starrys.deserializer;

import com.melrinia.cashdesk.hardware.starrys.response.GetTableFieldResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Десерилизатор для StarRys
 */
public class GetTableFieldResponseDeserializer implements JsonDeserializer<GetTableFieldResponse> {
    @Override
    public GetTableFieldResponse deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) throws JsonParseException {
        Long tableId = json.getAsJsonObject().getAsJsonPrimitive("Table").getAsLong();
        Long row = json.getAsJsonObject().getAsJsonPrimitive("Row").getAsLong();
        Long field = json.getAsJsonObject().getAsJsonPrimitive("Field").getAsLong();
        long valueType = json.getAsJsonObject().getAsJsonPrimitive("ValueType").getAsLong();

        // Value must be present, as get returns null for a missing key; an explicit JSON null
        // returns a response built from just 0L and null, dropping the numbers read above.
        if (json.getAsJsonObject().get("Value").isJsonNull()) {
            return new GetTableFieldResponse<>(0L, null);
        }

        JsonPrimitive value = json.getAsJsonObject().getAsJsonPrimitive("Value");
        // ValueType 4 keeps Value as a string; every other type reads it as a long, so a
        // non-numeric text value there throws.
        if (valueType == 4) {
            return new GetTableFieldResponse<>(tableId, row, field, valueType, value.getAsString());
        } else {
            return new GetTableFieldResponse<>(tableId, row, field, valueType, value.getAsLong());
        }
    }
}
