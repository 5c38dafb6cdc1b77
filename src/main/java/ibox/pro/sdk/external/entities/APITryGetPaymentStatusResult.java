package ibox.pro.sdk.external.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class APITryGetPaymentStatusResult extends APIResult {

    /**
     * Throws JSONException when the response has no "Result" object.
     */
    public APITryGetPaymentStatusResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
}
