/*
 * Holds the inputs for a reverse payment operation as a mutable, serializable bean: the
 * transaction ID, action, currency, return amount, receipt contacts, external IDs and flags. Extra
 * data lives in auxData as JSON text. putInvoiceTag and putPurchase each parse that text, add to a
 * "Tags" object or a "Purchases" array, and write the result back, so calls in any order add up in
 * one document. reset sets every field back to its default so one instance can be reused. The copy
 * constructor builds a new context from another through its getters and setters.
 */
package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.Purchase;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReversePaymentContext implements Serializable {
    private static final long serialVersionUID = 207416240386003887L;
    private String acquirerCode;
    private PaymentController.ReverseAction action;
    /**
     * Stored as JSON text. getAuxData parses it again on every call, so changes to the returned
     * object reach this field only when passed back to setAuxData.
     */
    private String auxData;
    private PaymentController.Currency currency;
    private int ern;
    private String extID;
    private boolean nfcOnly;
    private String receiptEmail;
    private String receiptPhone;
    /**
     * Boxed so that null can mean no amount was given; reset puts it back to null.
     */
    private Double returnAmount;
    private boolean suppressSignatureWaiting;
    private String transactionID;

    public ReversePaymentContext() {
    }

    private void setAuxData(String auxData) {
        this.auxData = auxData;
    }

    /**
     * Null, blank and unparsable text all return null, so a caller can't tell an invalid value
     * from an absent one.
     */
    public JSONObject getAuxData() {
        if (auxData != null && auxData.trim().length() > 0) {
            try {
                return new JSONObject(auxData);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Adds or replaces one entry in the "Tags" object, keyed by the tag number as a string. With
     * empty auxData, tag 5 and value "a" give {"Tags":{"5":"a"}}, and a second call with tag 5
     * overwrites that entry.
     */
    public boolean putInvoiceTag(int tag, Object Value) {

        try {
            JSONObject objInvoice = null;
            if (auxData != null && auxData.trim().length() > 0) {
                try {
                    objInvoice = new JSONObject(auxData);
                } catch (JSONException e) {
                    // Existing text that is not valid JSON is dropped here, so the rewrite below
                    // leaves a document holding only the new tag.
                    objInvoice = null;
                }
            }

            if (objInvoice == null)
                objInvoice = new JSONObject();

            // If "Tags" holds something other than an object, getJSONObject throws JSONException,
            // the method returns false and auxData stays unchanged.
            if (!objInvoice.has("Tags") || objInvoice.getJSONObject("Tags") == null)
                objInvoice.put("Tags", new JSONObject());
            JSONObject jtags = objInvoice.getJSONObject("Tags");

            if (jtags != null) {
                jtags.put(String.valueOf(tag), Value);
                // Re-serialize so the change is kept; objInvoice is a local copy and would
                // otherwise be lost.
                auxData = objInvoice.toString();
                return true;

            }

        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Appends the purchase's JSON to the "Purchases" array, creating the array if it is absent.
     * Calling twice with the same item adds it twice. item must be non-null, because only
     * JSONException is caught.
     */
    public boolean putPurchase(Purchase item) {
        try {
            JSONObject objInvoice = null;
            if (auxData != null && auxData.trim().length() > 0) {
                try {
                    objInvoice = new JSONObject(auxData);
                } catch (JSONException e) {
                    objInvoice = null;
                }
            }

            if (objInvoice == null)
                objInvoice = new JSONObject();

            if (!objInvoice.has("Purchases") || objInvoice.getJSONArray("Purchases") == null)
                objInvoice.put("Purchases", new JSONArray());
            JSONArray jpurchases = objInvoice.getJSONArray("Purchases");

            if (jpurchases != null) {
                jpurchases.put(item.getJSON());
                auxData = objInvoice.toString();
                return true;
            }

        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * getAuxData returns a JSONObject, so the public overload serializes it again; source aux text
     * that does not parse ends up null in the copy.
     */
    public ReversePaymentContext(ReversePaymentContext otherContext) {
        this.setTransactionID(otherContext.getTransactionID());
        this.setAction(otherContext.getAction());
        this.setCurrency(otherContext.getCurrency());
        this.setReturnAmount(otherContext.getReturnAmount());
        this.setAuxData(otherContext.getAuxData());
        this.setReceiptEmail(otherContext.getReceiptEmail());
        this.setReceiptPhone(otherContext.getReceiptPhone());
        this.setExtID(otherContext.getExtID());
        this.setErn(otherContext.getErn());
        this.setSuppressSignatureWaiting(otherContext.isSuppressSignatureWaiting());
        this.setAcquirerCode(otherContext.getAcquirerCode());
    }

    public void setAuxData(JSONObject AuxData) {
        this.auxData = AuxData != null ? AuxData.toString() : null;
    }

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public PaymentController.ReverseAction getAction() {
        return action;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public int getErn() {
        return ern;
    }

    public String getExtID() {
        return extID;
    }

    public boolean getNFC() {
        return nfcOnly;
    }

    public String getReceiptEmail() {
        return receiptEmail;
    }

    public String getReceiptPhone() {
        return receiptPhone;
    }

    public Double getReturnAmount() {
        return returnAmount;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public boolean isSuppressSignatureWaiting() {
        return suppressSignatureWaiting;
    }

    public void reset(){
        transactionID = null;
        receiptEmail = null;
        receiptPhone = null;
        action = null;
        returnAmount = null;
        currency = null;
        auxData = null;
        extID = null;
        ern = 0;
        suppressSignatureWaiting = false;
        acquirerCode = null;
        nfcOnly = false;
    }

    /**
     * Returns this so calls can be chained, as setSuppressSignatureWaiting does; the other setters
     * return nothing.
     */
    public ReversePaymentContext setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;

        return this;
    }

    public void setAction(PaymentController.ReverseAction action) {
        this.action = action;
    }

    public void setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
    }

    public void setErn(int ern) {
        this.ern = ern;
    }

    public void setExtID(String extID) {
        this.extID = extID;
    }

    public void setNFC(boolean nfcOnly) {
        this.nfcOnly = nfcOnly;
    }

    public void setReceiptEmail(String receiptEmail) {
        this.receiptEmail = receiptEmail;
    }

    public void setReceiptPhone(String receiptPhone) {
        this.receiptPhone = receiptPhone;
    }

    public void setReturnAmount(Double returnAmount) {
        this.returnAmount = returnAmount;
    }

    public ReversePaymentContext setSuppressSignatureWaiting(boolean suppressSignatureWaiting) {
        this.suppressSignatureWaiting = suppressSignatureWaiting;

        return this;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
