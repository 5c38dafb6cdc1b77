/*
 * Holds a list of linked cards read from a "LinkedCards" array, and can build the same result from
 * an external app's payment result. FromExtApp assembles a {"Result":{..., "Error":{...}}} object
 * and hands it to the usual constructor. Both paths are then read through the inherited accessors
 * and getCreatedCards.
 */
package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APICreateLinkedCardResult extends APIPaymentActionResult {
    @SuppressWarnings("unused")
    private static class Consts {
        private static final String LinkedCards = "LinkedCards";
    }

    private ArrayList<LinkedCard> mLinkedCards;

    public APICreateLinkedCardResult(JSONObject resultJSON) throws JSONException {
        super(resultJSON);
    }

    /**
     * Returns null for a null input or when building the JSON throws; the stack trace is printed
     * only when PaymentController.DEBUG is set.
     */
    public static APICreateLinkedCardResult FromExtApp(IExternalAppReaderHandler.PaymentOperationResult externalAppResult) {
        try {
            APICreateLinkedCardResult result = null;

            if (externalAppResult != null) {
                JSONObject jsonResult = new JSONObject();
                JSONObject resultResult = new JSONObject();
                JSONObject resultError = new JSONObject();

                if (externalAppResult.isSuccess()) {
                    // transaction ID holds "<card ID>;<masked PAN>"
                    if (StringUtils.isNotEmpty(externalAppResult.getResultTranID())) {
                        // The limit of 2 keeps any later ';' in the PAN part: "42;****1234;x"
                        // gives ID "42" and PANMasked "****1234;x".
                        String[] tranIDArray = externalAppResult.getResultTranID().split(";", 2);

                        // A value without ';' gives one part, so no card is added, but the error
                        // code is still 0.
                        if (tranIDArray.length == 2) {
                            JSONArray jarrCards = new JSONArray();
                            JSONObject jobjCard = new JSONObject();
                            jobjCard.put("ID", tranIDArray[0]);
                            jobjCard.put("PANMasked", tranIDArray[1]);
                            jarrCards.put(jobjCard);
                            resultResult.put(Consts.LinkedCards, jarrCards);
                        }
                        resultError.put("Code", 0);
                        resultError.put("Message", "");
                    }
                } else {
                    // A failed app result becomes error code 21500 carrying the app's own message.
                    resultError.put("Code", 21500);
                    resultError.put("Message", externalAppResult.getErrorMsg());
                }

                resultResult.put("Error", resultError);
                jsonResult.put("Result", resultResult);
                result = new APICreateLinkedCardResult(jsonResult);
            }

            return result;
        } catch (Exception e) {
            if (PaymentController.DEBUG)
                e.printStackTrace();
            return null;
        }
    }

    /**
     * Cached once built. A missing array or a bad element leaves it null, and it is parsed again
     * on the next call.
     */
    public ArrayList<LinkedCard> getCreatedCards() {
        if (mLinkedCards == null) {
            try {
                JSONArray jarr = getJSON().getJSONArray(Consts.LinkedCards);
                int l = jarr.length();
                mLinkedCards = new ArrayList<>(l);
                for (int i = 0; i < l; i++) {
                    mLinkedCards.add(new LinkedCard(jarr.getJSONObject(i)));
                }
            } catch (Exception e) {
                mLinkedCards = null;
            }
        }

        return mLinkedCards;
    }
}
