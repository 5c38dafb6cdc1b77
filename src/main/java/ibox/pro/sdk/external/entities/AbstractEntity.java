/*
 * Base class for entities backed by a JSON object. Subclasses read typed fields through the
 * getters here, and each getter falls back to a default when the key is missing, null or can't be
 * converted. Java serialization is customized to write the JSON as one string and parse it back on
 * read, so subclasses stay serializable without mapping their own fields.
 */
package ibox.pro.sdk.external.entities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Абстрактный класс, представляющий сущность с полями в виде JSONObject*/
public abstract class AbstractEntity implements Serializable {
    private static final long serialVersionUID = 3780267147362035822L;
    private JSONObject mJSON;

    public AbstractEntity(JSONObject jsonObject) {
        mJSON = jsonObject;
    }

    /**
     * If the stored text does not parse, mJSON stays null after the stack trace is printed, and
     * the getters then return their defaults.
     */
    private void readObject(ObjectInputStream in)
        throws ClassNotFoundException, IOException {
        try {
            mJSON = new JSONObject(in.readObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the JSON text is written, so the serialized form is a single String object.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(mJSON.toString());
    }

    /**
     * Uses org.json's conversion, so the string "true" also reads as true; anything it can't
     * convert returns defaultValue.
     */
    protected final boolean getBoolean(String key, boolean defaultValue) {
        try {
            if (getJSON().has(key) && !getJSON().isNull(key))
                return getJSON().getBoolean(key);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    protected final double getDouble(String key, double defaultValue) {
        try {
            if (getJSON().has(key) && !getJSON().isNull(key))
                return getJSON().getDouble(key);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    @SuppressWarnings("SameParameterValue")
    protected final <T extends AbstractEntity> List<T> getEntityList(String key, Class<T> cls) {
        try {
            if (getJSON().has(key) && !getJSON().isNull(key)) {
                JSONArray jarray = getJSON().getJSONArray(key);

                if (jarray != null) {
                    List<T> list = new ArrayList<>(jarray.length());

                    for (int i = 0; i < jarray.length(); i++) {
                        Constructor<T> constructor = cls.getConstructor(JSONObject.class);
                        list.add(constructor.newInstance(jarray.getJSONObject(i)));
                    }

                    return list;
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    protected final int getInt(String key, int defaultValue) {
        try {
            if (getJSON().has(key) && !getJSON().isNull(key))
                return getJSON().getInt(key);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    protected final String getString(String key, String defaultValue) {
        try {
            if (getJSON().has(key) && !getJSON().isNull(key))
                return getJSON().getString(key);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    @Override
    public String toString() {
        // A null JSON prints as "null" instead of throwing.
        return mJSON == null ? "null" : mJSON.toString();
    }

    public JSONObject getJSON() {
        return mJSON;
    }
}
