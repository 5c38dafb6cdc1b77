/*
 * Supplies the card payment screen variant that shows its own image and takes payments through a
 * terminal built from JSON settings. The base fragment receives the arguments prepared in
 * newInstance. It then calls the two overrides to get the picture resource and the payment
 * processor.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.DorraTixSettings;
import com.melrinia.cashdesk.mobile.models.BillingLocation;

import app.dorratix.DorraTixTerminal;
import com.melrinia.cashdesk.mobile.R;

import java.math.BigDecimal;
import java.util.Map;

public class AzurCardPaymentFragment extends AbstractCardPaymentFragment {

    public static AzurCardPaymentFragment newInstance(BillingLocation selectedBillingLocation,
                                                      Map enteredValues,
                                                      BigDecimal totalSum,
                                                      String serviceUnitName,
                                                      BigDecimal exchangeRate,
                                                      int cardPaySystem,
                                                      InspectorAction inspectorAction) {

        AzurCardPaymentFragment fragment = new AzurCardPaymentFragment();
        // Arguments go through the shared base helper, so the base class reads them back in the
        // same form for every card payment variant.
        Bundle bundle = AbstractCardPaymentFragment.createArguments(selectedBillingLocation, enteredValues, totalSum, serviceUnitName, exchangeRate, cardPaySystem, inspectorAction);
        fragment.setArguments(bundle);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.azur_payment;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        // Settings arrive as JSON from the inherited cardPaySystem object, and each call builds a
        // new terminal from the parsed settings.
        DorraTixSettings azurSettings = DorraTixSettings.fromJson(cardPaySystem.getSettings());
        return new DorraTixTerminal(azurSettings);
    }
}
