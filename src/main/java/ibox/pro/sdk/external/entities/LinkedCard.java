package ibox.pro.sdk.external.entities;

import org.json.JSONObject;

/** Привязанная карта клиента */
public class LinkedCard extends AbstractEntity {

    public LinkedCard(JSONObject jsonObject) {
        // Holds the raw JSON only. No fields are read from it here.
        super(jsonObject);
    }
}
