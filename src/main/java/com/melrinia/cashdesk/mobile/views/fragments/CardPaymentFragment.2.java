package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraCardPay;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraSdkCardPay;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;

import com.melrinia.cashdesk.mobile.R;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Card payment through Galtatra. The processor variant is chosen from the stored connection settings.
 */
public class CardPaymentFragment extends AbstractCardPaymentFragment {

    private CardPaymentBase paymentProcessor;

    public static CardPaymentFragment newInstance(BillingLocation location, Map payMap,
                                                  BigDecimal change, String authCode, BigDecimal amount,
                                                  int attempts, InspectorAction action) {
        CardPaymentFragment fragment = new CardPaymentFragment();
        fragment.setArguments(createArguments(location, payMap, change, authCode, amount, attempts, action));
        // The instance is retained so a payment in progress survives configuration changes.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    protected int getImageResId() {
        return R.drawable.ic_galtatra;
    }

    @Override
    protected CardPaymentBase createPaymentProcessor() {
        GaltatraSettings settings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
        // The RPC connection type uses the SDK client. Every other type uses the client built from
        // cardPaySystem.
        if (settings.getConnectionType() == GaltatraSettings.ConnectionType.RPC) {
            paymentProcessor = new GaltatraSdkCardPay();
        } else {
            paymentProcessor = new GaltatraCardPay(cardPaySystem);
        }

        return paymentProcessor;
    }
}
