/*
 * Closes a receipt with its payment breakdown. The constructor turns each BigDecimal amount into
 * device units through MathUtils and sets fixed defaults: no agent modes, an empty place, both
 * flags off, and TCM_0. Only the amounts, tax mode and agent modes go into the binary payload;
 * place, the flags, the calculation method and the person fields are carried only in the
 * Gson-serialized form. Setters take values already in device units. Both parsing paths produce a
 * CloseDocumentResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.MathUtils;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxCalculationMethod;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxMode;
import com.melrinia.cashdesk.hardware.starrys.response.CloseDocumentResponse;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class CloseDocumentRequest extends AbstractRequest<CloseDocumentResponse> {

    /**
     * Like every amount field, holds the MathUtils-encoded value, not the BigDecimal.
     */
    @SerializedName("Cash")
    private Long cash;
    @SerializedName("NonCash")
    private Long[] nonCash;
    @SerializedName("AdvancePayment")
    private Long advancePayment;
    @SerializedName("Credit")
    private Long credit;
    @SerializedName("Consideration")
    private Long consideration;
    @SerializedName("TaxMode")
    private Long taxMode;
    @SerializedName("PaymentAgentModes")
    private Long paymentAgentModes;
    @SerializedName("Place")
    private String place;
    /**
     * Goes only into the JSON form; getData does not write it.
     */
    @SerializedName("NoFetch")
    private boolean noFetch;
    @SerializedName("NoRender")
    private boolean noRender;
    @SerializedName("TaxCalculationMethod ")
    private Long taxCalculationMethod;
    /**
     * Person and personINN travel only in the JSON form.
     */
    @SerializedName("Person")
    private String person;
    @SerializedName("PersonINN")
    private String personINN;

    //NonCash is an array of 3 values; only the first one is filled, the others are zero.
    public CloseDocumentRequest(BigDecimal cash, BigDecimal nonCash1, BigDecimal advance, BigDecimal credit,
                                BigDecimal consideration, TaxMode mode, String person, String personINN) {
        // Each amount passes through encodeAmount once here; later setters skip this step.
        this.cash =  MathUtils.encodeAmount(cash);
        this.nonCash = new Long[3];
        this.nonCash[0] = MathUtils.encodeAmount(nonCash1);
        // The chained assignment sets both unused slots to 0L.
        this.nonCash[1] = this.nonCash[2] = 0L;
        this.advancePayment = MathUtils.encodeAmount(advance);
        this.credit = MathUtils.encodeAmount(credit);
        this.consideration = MathUtils.encodeAmount(consideration);
        this.taxMode = mode.getCode();
        // These defaults stay unless a setter changes them before the request is serialized.
        this.paymentAgentModes = 0L;
        this.place = "";
        this.noFetch = this.noRender = false;
        this.taxCalculationMethod = TaxCalculationMethod.TCM_0.getCode();
        this.person = person;
        this.personINN = personINN;
    }

    @Override
    public Command getCommand() {
        return Command.CLOSE_DOCUMENT;
    }

    @Override
    public byte[] getData() throws IOException {
        // Layout: cash at 0-4, the three non-cash amounts at 5-19, advance at 20-24, credit at
        // 25-29, consideration at 30-34, tax mode at 35 and agent modes at 36, making 37 bytes.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(ByteUtils.encode(cash,5));
        // Indexes 0 to 2 are read directly, so an array from setNonCash with fewer than three
        // elements makes this throw ArrayIndexOutOfBoundsException.
        baos.write(ByteUtils.encode(nonCash[0],5));
        baos.write(ByteUtils.encode(nonCash[1],5));
        baos.write(ByteUtils.encode(nonCash[2],5));
        baos.write(ByteUtils.encode(advancePayment,5));
        baos.write(ByteUtils.encode(credit,5));
        baos.write(ByteUtils.encode(consideration,5));
        baos.write(ByteUtils.encode(taxMode,1));
        baos.write(ByteUtils.encode(paymentAgentModes,1));
        return baos.toByteArray();
    }

    @Override
    public Type getType() {
        return new TypeToken<JsonResponse<CloseDocumentResponse>>() {
        }.getType();
    }

    @Override
    public CloseDocumentResponse getResponseInstance() {
        return new CloseDocumentResponse();
    }


    public Long getAdvancePayment() {
        return advancePayment;
    }

    public Long getCash() {
        return cash;
    }

    public Long getConsideration() {
        return consideration;
    }

    public Long getCredit() {
        return credit;
    }

    /**
     * Returns the stored array, so changes made by the caller alter what getData sends.
     */
    public Long[] getNonCash() {
        return nonCash;
    }

    public Long getPaymentAgentModes() {
        return paymentAgentModes;
    }

    public String getPerson() {
        return person;
    }

    public String getPersonINN() {
        return personINN;
    }

    public String getPlace() {
        return place;
    }

    public Long getTaxCalculationMethod() {
        return taxCalculationMethod;
    }

    public Long getTaxMode() {
        return taxMode;
    }

    public boolean isNoFetch() {
        return noFetch;
    }

    public boolean isNoRender() {
        return noRender;
    }

    public void setAdvancePayment(Long advancePayment) {
        this.advancePayment = advancePayment;
    }

    /**
     * Expects an amount already in device units, as encodeAmount would produce, not a raw currency
     * value.
     */
    public void setCash(Long cash) {
        this.cash = cash;
    }

    public void setConsideration(Long consideration) {
        this.consideration = consideration;
    }

    public void setCredit(Long credit) {
        this.credit = credit;
    }

    /**
     * Changes only the JSON form; the binary payload has no flags.
     */
    public void setNoFetch(boolean noFetch) {
        this.noFetch = noFetch;
    }

    public void setNoRender(boolean noRender) {
        this.noRender = noRender;
    }

    /**
     * Replaces the whole array; it must hold at least three elements for getData to work.
     */
    public void setNonCash(Long[] nonCash) {
        this.nonCash = nonCash;
    }

    /**
     * Written to the payload as a single byte.
     */
    public void setPaymentAgentModes(Long paymentAgentModes) {
        this.paymentAgentModes = paymentAgentModes;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setPersonINN(String personINN) {
        this.personINN = personINN;
    }

    /**
     * Travels only in the JSON form.
     */
    public void setPlace(String place) {
        this.place = place;
    }

    public void setTaxCalculationMethod(Long taxCalculationMethod) {
        this.taxCalculationMethod = taxCalculationMethod;
    }

    /**
     * Raw TaxMode code, written to the payload as a single byte.
     */
    public void setTaxMode(Long taxMode) {
        this.taxMode = taxMode;
    }
}
