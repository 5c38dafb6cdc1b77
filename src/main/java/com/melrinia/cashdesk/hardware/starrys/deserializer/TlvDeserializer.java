/*
 * Rebuilds a Tlv tree from JSON: TagType picks both the shape of Value and the Java type stored in
 * the Tlv, and stlv items recurse through the Gson context. After the switch the tag id and type
 * string are copied onto whichever Tlv was built.
 */
package com.melrinia.cashdesk.hardware.starrys.deserializer;

import com.melrinia.cashdesk.hardware.starrys.log.LoggerWrapper;
import com.melrinia.cashdesk.hardware.starrys.pojo.Tlv;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Десерилизатор для TLV
 */
public class TlvDeserializer implements JsonDeserializer<Tlv> {
    @Override
    public Tlv deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context)
            throws JsonParseException {
        JsonPrimitive tagType = json.getAsJsonObject().getAsJsonPrimitive("TagType");
        JsonPrimitive tagId = json.getAsJsonObject().getAsJsonPrimitive("TagID");

        JsonElement value;
        // Only stlv carries an array; every other type must hold a primitive Value, since reading
        // an array or object as a primitive throws.
        if ("stlv".equals(tagType.getAsString())) {
            value = json.getAsJsonObject().getAsJsonArray("Value");
        } else {
            value = json.getAsJsonObject().getAsJsonPrimitive("Value");
        }

        Tlv tlv;
        switch (tagType.getAsString()) {
            // All these tag types are stored as an Integer read with getAsInt.
            case "uint32":
            case "unit16":
            case "qry":
            case "rate":
            case "money":
                tlv = new Tlv<Integer>();
                tlv.setValue(value.getAsInt());
                break;

            case "byte[]":
                tlv = new Tlv<byte[]>();
                // getBytes uses the platform default charset, so the bytes depend on the JVM's
                // encoding.
                tlv.setValue(value.getAsString().getBytes());
                break;

            case "unixtime":
                tlv = new Tlv<Calendar>();
                try {
                    Calendar calendar = Calendar.getInstance();
                    // Z expects an offset such as +0300; if parsing fails the error is only
                    // logged, and the Tlv is returned with no value but with its tag id and type.
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(value.getAsString()));
                    tlv.setValue(calendar);
                } catch (ParseException e) {
                    LoggerWrapper.get().log(e);
                }
                break;

            case "byte":
                tlv = new Tlv<Byte>();
                tlv.setValue(value.getAsByte());
                break;

            case "string":
                tlv = new Tlv<String>();
                tlv.setValue(value.getAsString());
                break;

            case "stlv":
                tlv = new Tlv<List<Tlv>>();
                // The array is read as ArrayList<Tlv> through the context, so each element goes
                // through Gson's Tlv handling, nesting to any depth.
                tlv.setValue(context.deserialize(value, new TypeToken<ArrayList<Tlv>>() {
                }.getType()));
                break;
            default:
                // An unrecognised TagType yields null instead of a Tlv.
                return null;
        }
        tlv.setTagId(tagId.getAsInt());
        tlv.setTagType(tagType.getAsString());
        return tlv;
    }
}
