/*
 * Card payment screen variant for dataphone terminals. It shows a dataphone image and picks one of
 * four bank payment classes based on the connection type in the JSON settings. The base fragment
 * receives the arguments built in newInstance and calls the overrides for the picture and the
 * processor. The chosen processor is stored in paymentProcessor2 as well as returned.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.AlphaBankLocalPayment;
import com.melrinia.cashdesk.mobile.card_payment.AlphaBankServicePayment;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.GpbCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.VtbCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;

import com.melrinia.cashdesk.mobile.R;

import java.math.BigDecimal;
import java.util.Map;

public class DataphoneCardPaymentFragment extends AbstractCardPaymentFragment {

    /**
     * Holds the processor from the most recent createPaymentProcessor call. It is overwritten
     * whenever the connection type matches one of the branches.
     */
    private CardPaymentBase paymentProcessor2;

    public static DataphoneCardPaymentFragment newInstance(BillingLocation selectedBillingLocation,
                                                           Map enteredValues,
                                                           BigDecimal totalSum,
                                                           String serviceUnitName,
                                                           BigDecimal exchangeRate,
                                                           int cardPaySystem,
                                                           InspectorAction inspectorAction) {

        DataphoneCardPaymentFragment fragment = new DataphoneCardPaymentFragment();
        // Uses the same argument helper as the other card payment variants, so the base class
        // reads a single format for all of them.
        Bundle bundle = AbstractCardPaymentFragment.createArguments(selectedBillingLocation, enteredValues, totalSum, serviceUnitName, exchangeRate, cardPaySystem, inspectorAction);
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.dataphone_payment;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        DataphoneSettings dataphoneSettings = DataphoneSettings.fromJson(cardPaySystem.getSettings());
        // Example: settings whose connection type parses to AIDL_VTB skip the first branch and
        // yield a VtbCardPayment. AIDL yields AlphaBankLocalPayment, while AIDL_ALPHA yields a
        // different class, AlphaBankServicePayment.
        if (dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL) {
            paymentProcessor2 = new AlphaBankLocalPayment();
        } else if (dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL_VTB) {
            paymentProcessor2 = new VtbCardPayment();
        } else if (dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL_GPB) {
            paymentProcessor2 = new GpbCardPayment();
        } else if (dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL_ALPHA) {
            paymentProcessor2 = new AlphaBankServicePayment();
        }
        return paymentProcessor2;
    }
}
