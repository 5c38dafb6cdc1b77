/*
 * Starts a separate payment app through ACTION_VIEW intents on a fixed URI. Each operation records
 * what was asked for in fields (amount, cancellation, emergency, transaction id, Z report),
 * reports a status message and starts the login activity for result with request code 1004.
 * release sends a logout intent without waiting for any result.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.log2.ServerLogger;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;

import java.math.BigDecimal;

public class MercuriusCardPay extends CardPaymentBase {

    /**
     * Set to true only by reconcile; no code in this class sets it back to false.
     */
    private boolean zReport;
    private MercuriusSettings settings;
    private BigDecimal amount;
    /**
     * pay clears this flag, while checkStatus and refund set it. emergency is set by checkStatus,
     * cleared by refund, and left as it was by pay.
     */
    private boolean cancellation;
    private boolean emergency;
    private String transactionId;

    public MercuriusCardPay(MercuriusSettings settings) {
        this.settings = settings;
    }

    private Intent buildIntent() {
        Uri uri = Uri.parse("prinetec://cashbox.emoney");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Passes the login and password from the settings as extras. Request code 1004 is what
     * identifies this result in onActivityResult.
     */
    private void login() {
        ServerLogger.instance.log("MERCIRIUS login");
        Intent intent = buildIntent();
        intent.putExtra("action", "login");
        intent.putExtra("login", settings.getLogin());
        intent.putExtra("password", settings.getPassword());

        activityRef.get().startActivityForResult(intent, 1004);
    }

    @Override
    public void pay(BigDecimal amount, String cardNumber) {
        ServerLogger.instance.log("MERCIRIUS start payment " + amount);
        this.amount = amount;
        cancellation = false;
        reportFailure("Авторизация ...");
        login();
    }

    @Override
    public void checkStatus(CardPayAction actionToCheck) {
        // The amount comes from the slip's float, widened to BigDecimal.
        amount = new BigDecimal(actionToCheck.getSlip().getAmount());
        ServerLogger.instance.log("MERCIRIUS start emergencyCancellation " + amount);
        cancellation = true;
        emergency = true;
        transactionId = actionToCheck.getTransactionId();
        reportFailure("Авторизация ...");
        login();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void reconcile() {
        ServerLogger.instance.log("MERCIRIUS start printZReport");
        zReport = true;
        login();
    }

    @Override
    public void cancel() {}

    @Override
    public String buildReceipt(Slip slip) {
        // Returns the receipt text stored in the slip as it is. A null slip throws
        // NullPointerException.
        return slip.getReceiptContent();
    }

    @Override
    public void refund(CardPayAction actionToRefund) {
        BigDecimal amount = new BigDecimal(actionToRefund.getSlip().getAmount());
        ServerLogger.instance.log("MERCIRIUS start cancel " + amount);
        this.amount = amount;
        cancellation = true;
        emergency = false;
        transactionId = actionToRefund.getTransactionId();
        reportFailure("Авторизация ...");
        login();
    }

    @Override
    public void release() {
        // Starts the logout activity without requesting a result, then clears activityRef.
        ServerLogger.instance.log("MERCIRIUS logout");
        Intent intent = buildIntent();
        intent.putExtra("action", "logout");
        activityRef.get().startActivity(intent);
        activityRef.clear();
    }
}
