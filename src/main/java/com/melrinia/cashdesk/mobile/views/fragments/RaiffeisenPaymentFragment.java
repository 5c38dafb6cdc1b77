/*
 * Card payment screen for the Raiffeisen terminal, following the AbstractCardPaymentFragment flow.
 * It supplies only a logo and a processor configured from the payment system's JSON settings.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.RaiffeisenCardPayment;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.RaiffeisenSettings;

import java.math.BigDecimal;
import java.util.Map;

public class RaiffeisenPaymentFragment extends AbstractCardPaymentFragment {
    /**
     * Arguments are packed by the base class helper, and the fragment is retained across
     * configuration changes.
     */
    public static RaiffeisenPaymentFragment newInstance(BillingLocation billingLocation, Map<String, Object> billingRequisites, BigDecimal amount, String receiptId, BigDecimal nds20Amount, int itemId, InspectorAction action) {
        RaiffeisenPaymentFragment fragment = new RaiffeisenPaymentFragment();
        fragment.setArguments(createArguments(billingLocation, billingRequisites, amount, receiptId, nds20Amount, itemId, action));
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.raiffeisen_logo;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        // Each call parses the settings again and returns a fresh processor; this class keeps no
        // reference to it.
        return new RaiffeisenCardPayment(RaiffeisenSettings.fromJson(this.cardPaySystem.getSettings()));
    }
}
