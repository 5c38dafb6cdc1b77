/*
 * Wraps the server's answer to a payment action and gives access to the affected transaction and
 * the EMV online processing result. FromGetHistory converts a transaction history lookup into this
 * same shape. That lets a payment whose outcome was fetched through history be handled like a
 * direct result.
 */
package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.PaymentController;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPaymentActionResult extends APIResult {
    private static class Consts {
        private static final String EMVOnlineProcessingResult = "EMVOnlineProcessingResult";
        private static final String Transaction = "Transaction";
    }

    private TransactionItem mTransaction;

    public APIPaymentActionResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        mTransaction = null;
    }

    /**
     * Copies the history result's error code and message when it is not valid. A null input, or
     * any failure while building the JSON, gives null.
     */
    public static APIPaymentActionResult FromGetHistory(APIGetHistoryResult getHistoryResult) {
        try {
            APIPaymentActionResult result = null;

            if (getHistoryResult != null) {
                JSONObject jsonResult = new JSONObject();
                JSONObject resultResult = new JSONObject();
                JSONObject resultError = new JSONObject();

                if (getHistoryResult.isValid()) {
                    // Only a history with exactly one transaction is treated as the payment's
                    // outcome. Zero or several give code 0 and no "Transaction" entry, because
                    // putting null removes the key under org.json.
                    TransactionItem tranItem =
                            getHistoryResult.getTransactions() != null && getHistoryResult.getTransactions().size() == 1 ?
                                    getHistoryResult.getTransactions().get(0) : null;

                    if (tranItem != null) {
                        // The transaction's own "Result" code and message become this result's
                        // error, so a declined transaction reads as an error even though the
                        // history request succeeded.
                        JSONObject paymentResult = tranItem.getJSON().getJSONObject("Result");
                        resultError.put("Code", paymentResult.getInt("Code"));
                        resultError.put("Message", paymentResult.getString("Message"));
                        resultResult.put(Consts.Transaction, tranItem.getJSON());
                    } else {
                        resultResult.put(Consts.Transaction, null);
                        resultError.put("Code", 0);
                        resultError.put("Message", "");
                    }
                } else {
                    resultError.put("Code", getHistoryResult.getErrorCode());
                    resultError.put("Message", getHistoryResult.getErrorMessage());
                }

                resultResult.put("Error", resultError);
                jsonResult.put("Result", resultResult);
                result = new APIPaymentActionResult(jsonResult);
            }

            return result;
        } catch (Exception e) {
            if (PaymentController.DEBUG)
                e.printStackTrace();
            return null;
        }
    }

    // EMV online processing result, empty when absent
    public String getProcessingResult() {
        String result = "";
        try {
            if (getJSON().has(Consts.EMVOnlineProcessingResult) && !getJSON().isNull(Consts.EMVOnlineProcessingResult))
                result = getJSON().getString(Consts.EMVOnlineProcessingResult);
        } catch (Exception ignored) {
        }
        return result;
    }

    public TransactionItem getTransaction() {
        try {
            // Cached after the first successful parse. A missing "Transaction" returns null and is
            // retried on each call.
            if (mTransaction == null)
                mTransaction = new TransactionItem(getJSON().getJSONObject(Consts.Transaction));
            return mTransaction;
        } catch (Exception ignored) {
            return null;
        }
    }
}
