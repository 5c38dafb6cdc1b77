package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.models.BillingLocation;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Card payment through a SkyTech pay system; CardPaymentFragment picks the SkyTech/PriroTo
 * processor for every system that is not Galtatra.
 */
public class SkyTechCardPaymentFragment extends CardPaymentFragment {

    /**
     * All arguments go unchanged to CardPaymentFragment.createArguments.
     */
    public static SkyTechCardPaymentFragment newInstance(BillingLocation billingLocation, Map payments, BigDecimal totalPrice, String receiptId, BigDecimal totalSum, int cpsId, InspectorAction action) {
        SkyTechCardPaymentFragment fragment = new SkyTechCardPaymentFragment();
        fragment.setArguments(createArguments(billingLocation, payments, totalPrice, receiptId, totalSum, cpsId, action));
        // The same instance is kept across configuration changes instead of being recreated.
        fragment.setRetainInstance(true);
        return fragment;
    }
}
