/*
 * Builds the receipt-closing command: the constructor stores a send-to string, a Payment holding
 * amounts per payment type, and extra text, and parse turns the reply JSON into a
 * CloseCheckResponse through the given Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.CloseCheckResponse;
import com.google.gson.Gson;

public class CloseCheck extends AbstractRequest<CloseCheckResponse> {
    private String sendCheckTo;
    private Payment payment;
    private String addInfo;

    /**
     * The implicit base constructor sets command to "CloseCheck" and leaves sessionKey null until
     * setSessionKey is called.
     */
    public CloseCheck(String sendCheckTo, Payment payment, String addInfo) {
        this.sendCheckTo = sendCheckTo;
        this.payment = payment;
        this.addInfo = addInfo;
    }

    @Override
    public CloseCheckResponse parse(Gson gson, String json) {
        return gson.fromJson(json, CloseCheckResponse.class);
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setSendCheckTo(String sendCheckTo) {
        this.sendCheckTo = sendCheckTo;
    }
}
