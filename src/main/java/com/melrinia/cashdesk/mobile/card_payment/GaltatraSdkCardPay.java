/*
 * Runs card operations by handing opensdk requests (sale, cancel, refund, settle) to an ITransAPI,
 * which launches the payment app. attachListeners creates that API, so it must run before any
 * operation. The outcome comes back only when the hosting activity passes its activity result to
 * handleResult, which branches on the response code and type to call notifyAction, notifyList or
 * notifyResult. cancel only checks whether a package is installed, and onStart and onStop do
 * nothing.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.util.DecimalUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;

import java.math.BigDecimal;
import java.util.Arrays;

import ru.galtatra.opensdk.BaseRequest;
import ru.galtatra.opensdk.CancelMsg;
import ru.galtatra.opensdk.ITransAPI;
import ru.galtatra.opensdk.RefundMsg;
import ru.galtatra.opensdk.SaleMsg;
import ru.galtatra.opensdk.SettleMsg;
import ru.galtatra.opensdk.TransAPIFactory;
import ru.galtatra.opensdk.TransResponse;

/**
 * Runs payments through the Galtatra app by intent; results come back through handleResult, called
 * with the activity result.
 */
public class GaltatraSdkCardPay extends CardPaymentBase {

    /**
     * Stays null until attachListeners runs. Calling send or handleResult before that throws
     * NullPointerException.
     */
    private ITransAPI transApi;

    /**
     * If the transaction cannot be launched, a null action is sent so the caller waiting on a
     * payment or refund is released. Otherwise the answer arrives later in handleResult.
     */
    private void send(BaseRequest baseRequest) {
        boolean ok = transApi.doTrans(baseRequest);
        if (!ok) {
            reportFailure("Невозможно запустить транзакцию");
            notifyAction(null);
        }
    }

    @Override
    public void pay(BigDecimal amount, String cardNumber) {
        SaleMsg.Request request = new SaleMsg.Request();
        request.setAmount(DecimalUtils.toMinorUnits(amount));
        request.setCurrencyCode("643");
        send(request);
    }

    @Override
    public void checkStatus(CardPayAction actionToCheck) {
        CancelMsg.Request request = new CancelMsg.Request();
        // Reads the voucher number that handleResult stored in the slip's aid. A non-numeric
        // value, or one outside the int range, throws NumberFormatException.
        request.setVoucherNo(Integer.valueOf(actionToCheck.getSlip().getAid()));
        send(request);
    }

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void reconcile() {
        SettleMsg.Request request = new SettleMsg.Request();
        send(request);
    }

    @Override
    public String buildReceipt(Slip slip) {
        StringBuilder sb = new StringBuilder();
        if (slip != null) {
            if (slip.getDate() != null) {
                sb.append("Дата операции: ");
                sb.append(slip.getDate());
                sb.append("\n");
            }

            sb.append("Карта: ");
            sb.append(slip.getCard());
            sb.append("\n");

            sb.append("Сумма: ");
            sb.append(slip.getAmount());
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * A non-zero response code always ends with a null action, whatever the request type was. A
     * settlement that returns no report text produces no callback.
     */
    public void handleResult(int actionId, int resultCode, Intent intent) {
        TransResponse response = (TransResponse) transApi.onResult(actionId, resultCode, intent);
        int rspCode = response.getRspCode();
        if (rspCode  != 0 ) {
            reportFailure("Транзакция отклонена (" + rspCode + "): " + response.getRspMsg());
            notifyAction(null);
        } else if (response instanceof SettleMsg.Response) {
            if (response.getReportTextData() != null) {
                notifyList(Arrays.asList(response.getReportTextData().split("\n")));
            }
        } else if (response instanceof CancelMsg.Response) {
            notifyResult(true);
        } else {
            CardPayAction cardPayAction = new CardPayAction();
            Slip slip = new Slip();
            slip.setReceiptContent(response.getReportTextData());
            slip.setDate(response.getTransTime());
            slip.setTerminal(response.getTerminalId());
            slip.setCard(response.getCardNo());
            // Converts minor units to the main unit, for example 2500 gives 25.0.
            slip.setAmount(new BigDecimal(response.getAmount()).divide(new BigDecimal("100")).
                    floatValue());
            // Stores the sale amount a second time in commission. refund reads it back as the
            // original amount.
            slip.setCommission(slip.getAmount());
            slip.setApprovalNumber(response.getAuthCode());
            slip.setRrn(response.getRefNo());
            // Stores the voucher number as text so checkStatus can cancel this transaction.
            slip.setAid(Long.toString(response.getVoucherNo()));
            cardPayAction.setSlip(slip);
            cardPayAction.setSlipPrintedOnPinPad(false);
            cardPayAction.setTransactionId(response.getAuthCode() + ":" + response.getRefNo());
            // Any successful response that is not a sale, such as a refund, is marked as a refund.
            cardPayAction.setRefund(!(response instanceof SaleMsg.Response));
            cardPayAction.setProvider(CardProviderDtoType.GALTATRA);

            notifyAction(cardPayAction);

        }
    }

    @Override
    public void refund(CardPayAction actionToRefund) {
        // For a slip built by handleResult, amount and commission are equal, so the refund and
        // original amounts match.
        BigDecimal amount = new BigDecimal(actionToRefund.getSlip().getAmount());
        BigDecimal orgAmount = new BigDecimal(actionToRefund.getSlip().getCommission());
        RefundMsg.Request request = new RefundMsg.Request();
        request.setAmount(DecimalUtils.toMinorUnits(amount));
        request.setOrgAmount(DecimalUtils.toMinorUnits(orgAmount));
        request.setCurrency("643");
        request.setOrgRefNo(actionToRefund.getSlip().getRrn());
        request.setAuthCode(actionToRefund.getSlip().getApprovalNumber());
        send(request);
    }

    @Override
    public void cancel() {
        // Reports true when the package can be found on the device and false when it cannot.
        // Nothing is sent to the terminal.
        try {
            activityRef.get().getPackageManager().getPackageInfo("ru.galtatra.basefinancialapp",
                    0);
            notifyStatus(true);
        } catch (PackageManager.NameNotFoundException e) {
            notifyStatus(false);
        }
    }

    @Override
    public CardPaymentBase attachListeners(Activity activity, ActionCallback actionCallback,
                               MessageCallback messageCallback, ResultCallback resultCallback,
                               ListCallback listCallback, StatusCallback statusCallback,
                               CompletionCallback completionCallback) {
        // The API is created from the activity before the base class stores the listeners.
        transApi = TransAPIFactory.createTransAPI(activity);
        return super.attachListeners(activity, actionCallback, messageCallback,
                resultCallback, listCallback, statusCallback, completionCallback);
    }

    @Override
    public void release() {
        // Only drops the activity reference; no running transaction is cancelled.
        activityRef.clear();
    }
}
