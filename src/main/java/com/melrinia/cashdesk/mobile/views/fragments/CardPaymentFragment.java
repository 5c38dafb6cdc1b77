package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.SkyTechDriver;
import com.melrinia.cashdesk.mobile.models.SkyTechSettings;

import java.math.BigDecimal;
import java.util.Map;

import app.priroto.SkyTechCardPayment;
import app.priroto.PriroToCardPayment;
import com.melrinia.cashdesk.mobile.R;

/**
 * Card payment fragment that picks its processor from the card pay system settings.
 */
public class CardPaymentFragment extends AbstractCardPaymentFragment {

    public static CardPaymentFragment newInstance(BillingLocation billingLocation, Map payments, BigDecimal totalPrice, String saveExtra, BigDecimal totalSum, int saldoTypeMinus, InspectorAction action) {
        CardPaymentFragment fragment = new CardPaymentFragment();
        fragment.setArguments(createArguments(billingLocation, payments, totalPrice, saveExtra, totalSum, saldoTypeMinus, action));
        // The instance is retained across configuration changes so a payment in progress is not
        // recreated.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.sky_tech_logo;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        // The MULTIPOS driver uses SkyTechCardPayment, configured with the pay system. Every other
        // driver uses PriroToCardPayment.
        if (SkyTechSettings.fromJson(cardPaySystem.getSettings()).getDriver() == SkyTechDriver.MULTIPOS) {
            return new SkyTechCardPayment(cardPaySystem);
        }
        return new PriroToCardPayment();
    }
}
