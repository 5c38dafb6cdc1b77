/*
 * Holds one shared Gson instance, built once when the class loads, with custom deserializers
 * registered for Tlv and GetTableFieldResponse, so every caller of getGson uses the same adapters.
 */
package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.deserializer.GetTableFieldResponseDeserializer;
import com.melrinia.cashdesk.hardware.starrys.deserializer.TlvDeserializer;
import com.melrinia.cashdesk.hardware.starrys.pojo.Tlv;
import com.melrinia.cashdesk.hardware.starrys.response.GetTableFieldResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Обёртка на Gson
 */
public class GsonWrapper {
    private static final Gson gson;

    private GsonWrapper() {
    }

    public static Gson getGson() {
        return gson;
    }

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Tlv.class, new TlvDeserializer());
        builder.registerTypeAdapter(GetTableFieldResponse.class, new GetTableFieldResponseDeserializer());
        gson = builder.create();
    }
}
