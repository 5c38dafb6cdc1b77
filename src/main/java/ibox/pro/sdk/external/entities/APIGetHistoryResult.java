package ibox.pro.sdk.external.entities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transaction history response with lazily parsed in-process and completed lists.
 */
public class APIGetHistoryResult extends APIResult {
    private static final long serialVersionUID = -1427421327349167049L;
    @SuppressWarnings("unused")
    private static class Consts {
        private static final String InProcess = "InProcess";
        private static final String Transactions = "Transactions";
    }
    private ArrayList<TransactionItem> mInProcess;
    private ArrayList<TransactionItem> mTransactions;

    /**
     * Constructs the result of operation to get transaction history from
     * server side from its JSON representation
     *
     * @param jsonObject Transaction history in JSON form
     * @throws org.json.JSONException
     */
    public APIGetHistoryResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    /**
     * Get list of transactions that are still in process
     *
     * @return list of in-process transactions, or null if absent
     */
    public ArrayList<TransactionItem> getInProcessTransactions() {
        // A failed parse leaves the field null, so every later call tries to parse again.
        if (mInProcess == null) {
            try {
                JSONArray jarrInProcess = getJSON().getJSONArray(Consts.InProcess);

                int l = jarrInProcess.length();
                mInProcess = new ArrayList<>(l);

                for (int i = 0; i < l; i++) {
                    mInProcess.add(new TransactionItem(jarrInProcess.getJSONObject(i)));
                }
            } catch (Exception ignored) {
                mInProcess = null;
            }
        }

        return mInProcess;
    }

    /**
     * Get list of transactions from the history
     *
     * @return list of transactions, or null if absent
     */
    @SuppressWarnings("WeakerAccess")
    public ArrayList<TransactionItem> getTransactions() {
        // An absent or JSON-null "Transactions" key gives null, not an empty list.
        if (mTransactions == null && getJSON().has(Consts.Transactions) && !getJSON().isNull(Consts.Transactions)) {
            try {
                JSONArray jarrTransactions = getJSON().getJSONArray(Consts.Transactions);
                mTransactions = new ArrayList<>(jarrTransactions.length());

                for (int i = 0; i < jarrTransactions.length(); i++) {
                    mTransactions.add(new TransactionItem(jarrTransactions.getJSONObject(i)));
                }
            } catch (Exception ignored) {
                mTransactions = null;
            }
        }

        return mTransactions;
    }
}
