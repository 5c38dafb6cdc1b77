/*
 * Collects everything a caller sets up for a payment: amount and cash received, currency, payment
 * method, linked card, receipt contacts, product data, and an auxiliary JSON string holding
 * invoice tags and purchases. Amounts are cut down to the currency's number of decimal places
 * whenever the amount or the currency is set. setMethod keeps two rules: the NFC-only flag stays
 * true only for CARD, and a linked card ID stays set only for LINKED_CARD. The older cash, credit,
 * NFC and linked-card setters all go through setMethod, and reset restores every field to its
 * default.
 */
package ibox.pro.sdk.external;

import android.annotation.SuppressLint;

import ibox.pro.sdk.external.entities.Purchase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PaymentContext implements Serializable {
    private static final long serialVersionUID = 5329474856051994256L;

    /**
     * Truncated to the currency's decimal places by setAmount and setCurrency once a currency is
     * set.
     */
    private double amount;
    private double amountCashGot;
    private PaymentController.Currency currency;
    /**
     * Non-null only while method is LINKED_CARD; setMethod clears it for any other method.
     */
    private Integer linkedCardID;
    private String acquirerCode;

    private String description;

    private PaymentController.PaymentInputType inputType;
    private String readerData;

    /**
     * True only while method is CARD; setMethod clears it for any other method.
     */
    private boolean nfcOnly;

    private int ern;

    private String transactionID;
    private byte[] image;
    /**
     * Stored as a JSON string; getAuxData, putInvoiceTag and putPurchase parse it again on each
     * call.
     */
    private String auxData;
    private String extID;

    // receipt parameters
    private String receiptEmail;
    private String receiptPhone;

    private String paymentProductCode;
    private HashMap<String, String> paymentProductTextData;
    private HashMap<String, byte[]> paymentProductImageData;

    private boolean suppressSignatureWaiting;

    private boolean deferred;

    /**
     * CARD is both the initial value and the value reset restores.
     */
    protected PaymentController.PaymentMethod method = PaymentController.PaymentMethod.CARD;

    @SuppressLint("unused")
    private void trimAmountToCurrencyE() {
        if (currency == null)
            return;
        // ROUND_DOWN truncates toward zero; with getE() of 2, 12.349 becomes 12.34 and -1.239
        // becomes -1.23.
        amount = BigDecimal.valueOf(amount)
                .setScale(currency.getE(), BigDecimal.ROUND_DOWN)
                .doubleValue();
        // amountCashGot is trimmed only here, so a value set through setAmountCashGot stays
        // untrimmed until the next setAmount or setCurrency call.
        amountCashGot = BigDecimal.valueOf(amountCashGot)
                .setScale(currency.getE(), BigDecimal.ROUND_DOWN)
                .doubleValue();
    }

    public JSONObject getAuxData() {
        // Returns null for a null, blank or unparseable aux string; otherwise a freshly parsed
        // object, so edits to it do not change the stored string until setAuxData is called.
        if (auxData == null || auxData.trim().length() <= 0)
            return null;
        try {
            return new JSONObject(auxData);
        } catch (JSONException ignore) {
        }
        return null;
    }

    /**
     * @deprecated use {@link #getMethod()}
     */
    @Deprecated
    public final boolean isCash() {
        return method == PaymentController.PaymentMethod.CASH;
    }

    /**
     * @deprecated use {@link #getMethod()}
     */
    @Deprecated
    public final boolean isCredit() {
        return method == PaymentController.PaymentMethod.CREDIT;
    }

    @SuppressWarnings("UnusedReturnValue")
    @SuppressLint("unused")
    public boolean putInvoiceTag(int code, Object value) {
        try {
            JSONObject obj = null;
            if (auxData != null && auxData.trim().length() > 0) {
                try {
                    // Unparseable aux data is dropped here and replaced by a new object holding
                    // only the tag.
                    obj = new JSONObject(auxData);
                } catch (JSONException ignore) {
                }
            }
            if (obj == null)
                obj = new JSONObject();
            // If "Tags" exists but is not a JSON object, getJSONObject throws, the method returns
            // false and auxData stays unchanged.
            if (!obj.has("Tags") || obj.getJSONObject("Tags") == null)
                obj.put("Tags", new JSONObject());
            JSONObject tags = obj.getJSONObject("Tags");
            if (tags != null) {
                tags.put(String.valueOf(code), value);
                auxData = obj.toString();
                return true;
            }
        } catch (JSONException ignore) {
        }
        return false;
    }

    /**
     * Appends the purchase's JSON to the "Purchases" array, creating the array if needed; adding
     * the same purchase twice gives two entries. The purchase must be non-null, because only
     * JSONException is caught.
     */
    public boolean putPurchase(Purchase purchase) {
        try {
            JSONObject obj = null;
            if (auxData != null && auxData.trim().length() > 0) {
                try {
                    obj = new JSONObject(auxData);
                } catch (JSONException ignore) {
                }
            }
            if (obj == null)
                obj = new JSONObject();
            if (!obj.has("Purchases") || obj.getJSONArray("Purchases") == null)
                obj.put("Purchases", new JSONArray());
            JSONArray purchases = obj.getJSONArray("Purchases");
            if (purchases != null) {
                // The whole object is turned back into a string, so any tags already present are
                // kept alongside the new purchase.
                purchases.put(purchase.getJSON());
                auxData = obj.toString();
                return true;
            }
        } catch (JSONException ignore) {
        }
        return false;
    }

    /**
     * Brings the context back to its initial state so one instance can be used for another
     * payment.
     */
    public void reset() {
        amount = 0;
        amountCashGot = 0;
        currency = null;
        description = null;
        transactionID = null;
        image = null;
        method = PaymentController.PaymentMethod.CARD;
        nfcOnly = false;
        linkedCardID = null;
        acquirerCode = null;
        receiptEmail = null;
        receiptPhone = null;
        paymentProductCode = null;
        paymentProductTextData = null;
        paymentProductImageData = null;
        auxData = null;
        extID = null;
        ern = 0;
        suppressSignatureWaiting = false;
        deferred = false;

        inputType = null;
        readerData = null;
    }

    /**
     * Trimming happens against the currency already set; if the currency is set later, setCurrency
     * trims then.
     */
    public void setAmount(double amount) {
        this.amount = amount;
        if (currency != null)
            trimAmountToCurrencyE();
    }

    public void setAuxData(JSONObject aux) {
        auxData = aux != null ? aux.toString() : null;
    }

    @SuppressWarnings("SameParameterValue")
    @Deprecated
    @SuppressLint("unused")
    public final void setCash(boolean val) {
        // Turning cash off changes the method only when it is currently CASH, and then leaves it
        // null rather than restoring CARD.
        if (val) {
            setMethod(PaymentController.PaymentMethod.CASH);
        } else {
            if (method == PaymentController.PaymentMethod.CASH) {
                setMethod(null);
            }
        }
    }

    /**
     * @deprecated use {@link #setMethod}
     */
    @Deprecated
    public final PaymentContext setCredit(boolean val) {
        if (val) {
            setMethod(PaymentController.PaymentMethod.CREDIT);
        } else {
            if (method == PaymentController.PaymentMethod.CREDIT) {
                setMethod(null);
            }
        }

        return this;
    }

    /**
     * Setting the currency trims both stored amounts, so the order of setAmount and setCurrency
     * does not change the result.
     */
    public void setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
        if (currency != null)
            trimAmountToCurrencyE();
    }

    /**
     * A null ID clears the field but leaves the method as it was.
     */
    public void setLinkedCardID(Integer linkedCardID) {
        this.linkedCardID = linkedCardID;
        if (linkedCardID != null) {
            setMethod(PaymentController.PaymentMethod.LINKED_CARD);
        }
    }

    /**
     * Example: after setLinkedCardID(5), calling setNFC(true) runs setMethod(CARD), which clears
     * the linked card ID; calling setMethod(null) clears both the NFC flag and the card ID.
     */
    public PaymentContext setMethod(PaymentController.PaymentMethod value) {
        method = value;

        if (value != PaymentController.PaymentMethod.CARD) {
            nfcOnly = false;
        }

        if (value != PaymentController.PaymentMethod.LINKED_CARD) {
            linkedCardID = null;
        }

        return this;
    }

    /**
     * Turning NFC off leaves the method unchanged.
     */
    public void setNFC(boolean val) {
        nfcOnly = val;
        if (val) {
            setMethod(PaymentController.PaymentMethod.CARD);
        }
    }

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountCashGot() {
        return amountCashGot;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public int getErn() {
        return ern;
    }

    public String getExtID() {
        return extID;
    }

    public byte[] getImage() {
        return image;
    }

    PaymentController.PaymentInputType getInputType() {
        return inputType;
    }

    public Integer getLinkedCardID() {
        return linkedCardID;
    }

    public final PaymentController.PaymentMethod getMethod() {
        return method;
    }

    public boolean getNFC() {
        return nfcOnly;
    }

    public String getPaymentProductCode() {
        return paymentProductCode;
    }

    @SuppressLint("unused")
    public HashMap<String, byte[]> getPaymentProductImageData() {
        return paymentProductImageData;
    }

    @SuppressLint("unused")
    public HashMap<String, String> getPaymentProductTextData() {
        return paymentProductTextData;
    }

    String getReaderData() {
        return readerData;
    }

    @SuppressLint("unused")
    public String getReceiptEmail() {
        return receiptEmail;
    }

    @SuppressLint("unused")
    public String getReceiptPhone() {
        return receiptPhone;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public boolean isDeferred() {
        return false;
    }

    public boolean isSuppressSignatureWaiting() {
        return suppressSignatureWaiting;
    }

    @SuppressLint("unused")
    public void setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
    }

    /**
     * Unlike setAmount, this setter does not trim to the currency's decimal places.
     */
    public PaymentContext setAmountCashGot(double value) {
        amountCashGot = value;
        return this;
    }

    @SuppressLint("unused")
    public PaymentContext setDeferred(boolean val) {
        deferred = false;
        return this;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @SuppressLint("unused")
    public void setErn(int ern) {
        this.ern = ern;
    }

    @SuppressLint("unused")
    public void setExtID(String extID) {
        this.extID = extID;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    PaymentContext setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
        return this;
    }

    public void setPaymentProductCode(String paymentProductCode) {
        this.paymentProductCode = paymentProductCode;
    }

    @SuppressLint("unused")
    public void setPaymentProductImageData(HashMap<String, byte[]> paymentProductImageData) {
        this.paymentProductImageData = paymentProductImageData;
    }

    @SuppressLint("unused")
    public void setPaymentProductTextData(HashMap<String, String> paymentProductTextData) {
        this.paymentProductTextData = paymentProductTextData;
    }

    PaymentContext setReaderData(String readerData) {
        this.readerData = readerData;
        return this;
    }

    @SuppressLint("unused")
    public void setReceiptEmail(String receiptEmail) {
        this.receiptEmail = receiptEmail;
    }

    @SuppressLint("unused")
    public void setReceiptPhone(String receiptPhone) {
        this.receiptPhone = receiptPhone;
    }

    public PaymentContext setSuppressSignatureWaiting(boolean value) {
        suppressSignatureWaiting = value;
        return this;
    }

    void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
