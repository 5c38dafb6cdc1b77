package ru.galtatra.opensdk;

import android.os.Bundle;

/**
 * Stand-in for the payment app's open SDK (no served package): the answer the payment app gives
 * back as the extras of its activity result. rspCode 0 is success, else one of TransResult.
 */
public class TransResponse {

    private int rspCode;
    private String rspMsg;
    private long amount;
    private String transTime;
    private String terminalId;
    private String cardNo;
    private String authCode;
    private String refNo;
    private long voucherNo;
    private String reportTextData;

    void fromBundle(Bundle extras) {
        // A bundle without rspCode reads as ERR_ABORTED here.
        rspCode = extras.getInt("rspCode", TransResult.ERR_ABORTED);
        rspMsg = extras.getString("rspMsg");
        amount = extras.getLong("amount");
        transTime = extras.getString("transTime");
        terminalId = extras.getString("terminalId");
        cardNo = extras.getString("cardNo");
        authCode = extras.getString("authCode");
        refNo = extras.getString("refNo");
        voucherNo = extras.getLong("voucherNo");
        reportTextData = extras.getString("reportTextData");
    }

    public int getRspCode() { return rspCode; }
    public String getRspMsg() { return rspMsg; }
    public long getAmount() { return amount; }
    public String getTransTime() { return transTime; }
    public String getTerminalId() { return terminalId; }
    public String getCardNo() { return cardNo; }
    public String getAuthCode() { return authCode; }
    public String getRefNo() { return refNo; }
    public long getVoucherNo() { return voucherNo; }
    public String getReportTextData() { return reportTextData; }
}
