package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

/** Настройки ридера по моделям телефонов ("Devices": производитель и модель → строка настроек). */
public class Configuration extends AbstractEntity {
    private static final long serialVersionUID = 1L;

    public Configuration(JSONObject jsonObject) {
        super(jsonObject);
    }

    /** Без известных моделей: у любого телефона настройки ридера по умолчанию. */
    public static Configuration getDefault() throws JSONException {
        // "Devices" is empty here, so getConfiguration returns null for every phone.
        return new Configuration(new JSONObject().put("Devices", new JSONObject()));
    }

    /** Строка настроек ридера для телефона; null, если для него их нет. */
    public String getConfiguration(String manufacturer, String model) {
        try {
            JSONObject devices = getJSON().getJSONObject("Devices");
            // Keys must match exactly, with one space between manufacturer and model. A null
            // manufacturer becomes the text "null".
            String key = manufacturer + " " + model;
            return devices.has(key) ? devices.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
