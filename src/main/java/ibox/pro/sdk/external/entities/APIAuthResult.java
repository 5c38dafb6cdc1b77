/*
 * Reads a login result's JSON through lazy accessors for the account, its receipt format, the
 * payment product list and the tax ID. The format and the product list are cached after the first
 * successful parse, while the account is rebuilt on every call. The accessors turn a missing or
 * malformed section into null or an empty string instead of throwing.
 */
package ibox.pro.sdk.external.entities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIAuthResult extends APIResult {
    @SuppressWarnings("unused")
    private static class Consts {
        private static final String Account = "Account";
        private static final String ClientTaxID = "TaxID";
        private static final String Format = "Format";
        private static final String ProductsDesc = "ProductsDesc";
        private static final String Transactions = "Transactions";
    }

    private Format format;
    private ArrayList<PaymentProductItem> mProducts;

    public APIAuthResult(JSONObject resultJSON) throws JSONException {
        super(resultJSON);
    }

    /**
     * Builds a new Account on each call; any failure, including a missing "Account" key, returns
     * null.
     */
    public Account getAccount() {
        Account account = null;

        try {
            return new Account(getJSON().getJSONObject(Consts.Account));
        } catch (Exception ignored) {
        }

        return account;
    }

    /**
     * The parsed format is cached. A missing account yields null.
     */
    public Format getFormat() {
        try {
            // The account is looked up only while no format is cached. A failed parse leaves
            // format null, so the next call tries again.
            Account account = format == null ? getAccount() : null;
            if(format == null && account != null)
                format = new Format(account.getJSON().getJSONObject(Consts.Format));
        } catch (JSONException ignored) {
            format = null;
        }

        return format;
    }

    public ArrayList<PaymentProductItem> getProducts() {
        if (mProducts == null) {
            // Cached once built. A missing "ProductsDesc" array or any bad element leaves the
            // whole list null, and the next call parses again.
            try {
                JSONArray jarr = getJSON().getJSONArray(Consts.ProductsDesc);
                int l = jarr.length();
                mProducts = new ArrayList<PaymentProductItem>(l);
                for (int i = 0; i < l; i++) {
                    mProducts.add(new PaymentProductItem(jarr.getJSONObject(i)));
                }
            } catch (Exception ignored) {
                mProducts = null;
            }
        }

        return mProducts;
    }

    /**
     * Get the account's tax ID, falling back to the client's one when it is empty
     */
    public String getTaxID() {
        String result = "";
        try {
            // Each getAccount call parses the account again.
            String taxID = getAccount() != null ? getAccount().getTaxID() : "";
            if(taxID == null || taxID.trim().length() == 0) {
                // If "Client" is missing, getJSONObject throws and the method returns "", even
                // when the account's ID was blank but non-null.
                JSONObject mClient = getJSON().getJSONObject("Client");
                if (mClient != null && mClient.has(Consts.ClientTaxID) && !mClient.isNull(Consts.ClientTaxID)) {
                    return mClient.getString(Consts.ClientTaxID);
                }
            }
            // Reached when the account's ID is non-blank or the client has no TaxID. With an
            // account ID of "  " and a client without TaxID, the result is "  ".
            result = taxID;
        } catch (Exception ignored) {
        }
        return result;
    }
}
