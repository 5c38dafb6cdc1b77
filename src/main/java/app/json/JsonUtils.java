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
    public static Gson gson =
            new GsonBuilder()
            	.setDateFormat("dd.MM.yyyy")
            	.create();
    
    public static Object fromJson(String json, Class<?> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static List<?> listFromJson(String json, Class<?> clazz) {
        List<?> list = gson.fromJson(json, GenericTypes.listType(clazz));
        return list == null ? new ArrayList() : list;
    }

    public static Map<?, ?> mapFromJson(String json, Class<?> keyClazz, Class<?> valueClazz) {
        Map<?, ?> map = gson.fromJson(json, GenericTypes.mapType(keyClazz, valueClazz));
        return map == null ? new HashMap() : map;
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
