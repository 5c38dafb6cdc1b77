/*
 * Chooses the logo and the card payment processor for the card payment screen from the inherited
 * cardPaySystem. A GALTATRA system gets a Galtatra processor, and the variant depends on the
 * connection type parsed from its settings JSON. Any other system gets a SkyTech or PriroTo
 * processor, chosen by the driver in its settings. newInstance packs the payment data through the
 * parent's createArguments and retains the fragment instance.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraCardPay;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraSdkCardPay;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.models.SkyTechDriver;
import com.melrinia.cashdesk.mobile.models.SkyTechSettings;

import java.math.BigDecimal;
import java.util.Map;

import app.priroto.SkyTechCardPayment;
import app.priroto.PriroToCardPayment;

/**
 * Card payment fragment that picks its processor from the card pay system settings: Galtatra for a
 * GALTATRA system, SkyTech/PriroTo otherwise. Card payment through Galtatra: the processor variant
 * is chosen from the stored connection settings.
 */
public class CardPaymentFragment extends AbstractCardPaymentFragment {

    /**
     * Set only on the Galtatra branch of createPaymentProcessor; the SkyTech and PriroTo
     * processors are returned without being stored here.
     */
    private CardPaymentBase paymentProcessor;

    public static CardPaymentFragment newInstance(BillingLocation billingLocation, Map payments, BigDecimal totalPrice, String saveExtra, BigDecimal totalSum, int saldoTypeMinus, InspectorAction action) {
        CardPaymentFragment fragment = new CardPaymentFragment();
        fragment.setArguments(createArguments(billingLocation, payments, totalPrice, saveExtra, totalSum, saldoTypeMinus, action));
        // A retained fragment survives activity re-creation, so the processor it built is not
        // rebuilt on rotation.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Both getImageResId and createPaymentProcessor branch on this, so the logo always matches the
     * processor family.
     */
    private boolean isGaltatra() {
        return cardPaySystem.getType() == CardPaySystemType.GALTATRA;
    }

    @Override
    protected int getImageResId() {
        if (isGaltatra()) {
            return R.drawable.ic_galtatra;
        }
        return R.drawable.sky_tech_logo;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        if (isGaltatra()) {
            GaltatraSettings settings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
            // RPC selects the SDK variant, which takes no settings; every other connection type
            // gets GaltatraCardPay built from the whole pay system.
            if (settings.getConnectionType() == GaltatraSettings.ConnectionType.RPC) {
                paymentProcessor = new GaltatraSdkCardPay();
            } else {
                paymentProcessor = new GaltatraCardPay(cardPaySystem);
            }

            return paymentProcessor;
        }
        // The MULTIPOS driver uses SkyTechCardPayment, configured with the pay system. Every other
        // driver uses PriroToCardPayment.
        if (SkyTechSettings.fromJson(cardPaySystem.getSettings()).getDriver() == SkyTechDriver.MULTIPOS) {
            return new SkyTechCardPayment(cardPaySystem);
        }
        return new PriroToCardPayment();
    }
}
