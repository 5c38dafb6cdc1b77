/*
 * Wraps one shared Gson instance to convert between JSON text and objects, lists and maps, with
 * GenericTypes supplying the collection types. The list and map readers return an empty collection
 * instead of null. isJson checks syntax separately with org.json and accepts text that parses as
 * either an object or an array.
 */
package app.json;

import app.util.StringUtils2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {
    /**
     * Dates are read and written as day.month.year, e.g. 05.03.2021. The field is public and not
     * final, so reassigning it changes every method here.
     */
    public static Gson gson =
            new GsonBuilder()
            	.setDateFormat("dd.MM.yyyy")
            	.create();
    
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> listFromJson(String json, Class<T> clazz) {
        List<T> list = gson.fromJson(json, GenericTypes.listType(clazz));
        // Gson yields null for null or empty input, and in that case an empty ArrayList is
        // returned.
        return list == null ? new ArrayList<T>() : list;
    }

    public static <K, V> Map<K, V> mapFromJson(String json, Class<K> keyClazz, Class<V> valueClazz) {
        Map<K, V> map = gson.fromJson(json, GenericTypes.mapType(keyClazz, valueClazz));
        // The same null-to-empty rule applies here, with a new HashMap.
        return map == null ? new HashMap<K, V>() : map;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static boolean isJson(String json) {
        if (StringUtils2.isEmpty(json)) return false;
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
