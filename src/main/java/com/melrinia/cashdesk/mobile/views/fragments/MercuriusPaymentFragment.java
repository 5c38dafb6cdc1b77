/*
 * Card payment screen for the Mercurius terminal. It reuses the arguments and flow of
 * AbstractCardPaymentFragment and supplies only the logo resource and a processor built from the
 * payment system's JSON settings.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.MercuriusCardPay;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;

import java.math.BigDecimal;
import java.util.Map;

public class MercuriusPaymentFragment extends AbstractCardPaymentFragment {
    private CardPaymentBase processor;

    /**
     * The instance is retained across configuration changes, so the processor field set below
     * survives with it.
     */
    public static MercuriusPaymentFragment newInstance(BillingLocation billingLocation,
                                                       Map<String, Object> billingRequisites,
                                                       BigDecimal amount,
                                                       String receiptId, BigDecimal nds20Amount, int itemId,
                                                       InspectorAction action) {
        MercuriusPaymentFragment fragment = new MercuriusPaymentFragment();
        fragment.setArguments(createArguments(billingLocation, billingRequisites, amount, receiptId, nds20Amount, itemId, action));
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.mercurius_logo;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        // The settings JSON comes from the inherited cardPaySystem field. The new processor is
        // kept in a field as well as being returned.
        MercuriusSettings settings = MercuriusSettings.fromJson(this.cardPaySystem.getSettings());
        this.processor = new MercuriusCardPay(settings);
        return this.processor;
    }
}
