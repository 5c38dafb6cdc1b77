package ibox.pro.sdk.external.entities;

import org.json.JSONObject;

/** Формат вывода чека учетной записи */
public class Format extends AbstractEntity {

    public Format(JSONObject jsonObject) {
        // Holds the raw JSON only. No fields are read from it here.
        super(jsonObject);
    }
}
