package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class APIReadLinkedCardsResult extends APIResult {

    public APIReadLinkedCardsResult(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when the response has no "Result" object.
        super(jsonObject);
    }
}
