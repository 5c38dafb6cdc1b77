/*
 * Card payment screen for the IBoxPro terminal, built on AbstractCardPaymentFragment. newInstance
 * packs every payment input through the shared createArguments helper and marks the fragment
 * retained, so the same instance survives activity recreation during a payment. The subclass
 * supplies only its logo drawable and a payment protocol bound to the inherited cardPaySystem.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;

import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.IBoxProCardPaymentProtocol;
import com.melrinia.cashdesk.mobile.models.BillingLocation;

import java.math.BigDecimal;
import java.util.Map;

public class IBoxProCardPaymentFragment
        extends AbstractCardPaymentFragment {

    public static IBoxProCardPaymentFragment newInstance(BillingLocation billingLocation, Map paymentAmounts, BigDecimal totalSum, String acquiringTerminalName, BigDecimal usnSum, int cardOperationType, InspectorAction inspectorAction) {
        IBoxProCardPaymentFragment fragment = new IBoxProCardPaymentFragment();
        Bundle arguments = AbstractCardPaymentFragment.createArguments(billingLocation, paymentAmounts, totalSum, acquiringTerminalName, usnSum, cardOperationType, inspectorAction);
        fragment.setArguments(arguments);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.ibox_pro;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        // A new protocol object is created on each call, using the cardPaySystem field held by the
        // base class.
        return new IBoxProCardPaymentProtocol(cardPaySystem);
    }
}
