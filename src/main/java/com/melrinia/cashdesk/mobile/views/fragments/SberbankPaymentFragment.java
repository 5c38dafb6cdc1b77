/*
 * Sberbank card payment screen on top of AbstractCardPaymentFragment. It picks the payment image,
 * the payment processor and the QR layout from the connection type in the payment system's JSON
 * settings. Each override parses cardPaySystem.getSettings() into SberbankSettings again, so all
 * three follow the settings at the time of the call. The factory builds its arguments with the
 * base class helper and asks for the instance to be retained.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.sberbank.SberbankCardPayment;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.SberbankQrPaymentProtocol;
import com.melrinia.cashdesk.mobile.card_payment.SberbankTerminalCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.SberbankUposCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Fragment to handle the Sberbank payment. The payment processor is chosen by the
 * connection type from the payment system settings
 */
public class SberbankPaymentFragment extends AbstractCardPaymentFragment {

    /**
     * setRetainInstance(true) keeps this fragment instance when the activity is recreated, for
     * example on rotation.
     */
    public static SberbankPaymentFragment newInstance(BillingLocation location,
                                                      Map fiscalProps, BigDecimal totalSum,
                                                      String orderNumber, BigDecimal useBonus,
                                                      int cashManagement,
                                                      InspectorAction inspectorAction) {
        SberbankPaymentFragment fragment = new SberbankPaymentFragment();
        fragment.setArguments(AbstractCardPaymentFragment.createArguments(location, fiscalProps, totalSum, orderNumber,
                useBonus, cashManagement, inspectorAction));
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * A non-null connection type other than SBP gets the terminal image; a null type or SBP gets
     * the QR image.
     */
    @Override
    protected int getImageResId() {
        SberbankSettings sberbankIntegrationData =
                JsonUtils.fromJson(cardPaySystem.getSettings(), SberbankSettings.class);
        if(sberbankIntegrationData.getConnectionType() != null &&
                sberbankIntegrationData.getConnectionType() != SberbankConnectionType.SBP) {
            return R.drawable.sberbank_terminal_image;
        } else {
            return R.drawable.sberbank_qr_image;
        }
    }

    /**
     * Case by case: null or TCP_IP gives SberbankTerminalCardPayment, AIDL gives
     * SberbankUposCardPayment, SBP gives SberbankQrPaymentProtocol built from the parsed settings,
     * and any other non-null type gives SberbankCardPayment built from cardPaySystem.
     */
    @Override
    protected CardPaymentBase createPaymentProcessor() {
        SberbankSettings sberbankIntegrationData =
                JsonUtils.fromJson(cardPaySystem.getSettings(), SberbankSettings.class);
        if (sberbankIntegrationData.getConnectionType() != null &&
                sberbankIntegrationData.getConnectionType() != SberbankConnectionType.TCP_IP) {
            if (sberbankIntegrationData.getConnectionType() != null &&
                    sberbankIntegrationData.getConnectionType() == SberbankConnectionType.AIDL) {
                return new SberbankUposCardPayment();
            } else {
                if (sberbankIntegrationData.getConnectionType() != null &&
                        sberbankIntegrationData.getConnectionType() == SberbankConnectionType.SBP) {
                    return new SberbankQrPaymentProtocol(sberbankIntegrationData);
                } else {
                    return new SberbankCardPayment(cardPaySystem);
                }
            }
        } else {
            return new SberbankTerminalCardPayment(cardPaySystem);
        }
    }

    /**
     * A non-null type other than SBP uses the base layout. A null type or SBP gets fixed
     * RelativeLayout params of 500 by 130 pixels.
     */
    @Override
    protected ViewGroup.MarginLayoutParams createQrLayoutParams() {
        SberbankSettings integrationData =
                JsonUtils.fromJson(cardPaySystem.getSettings(), SberbankSettings.class);
        if(integrationData.getConnectionType() != null &&
                integrationData.getConnectionType() != SberbankConnectionType.SBP) {
            return super.createQrLayoutParams();
        }
        return new RelativeLayout.LayoutParams(500, 130);
    }

    @Override
    protected Integer getLogoResId() {
        return R.drawable.sberbank_logo;
    }

    /**
     * Fixed payment type code this fragment reports to the payment flow.
     */
    protected int getPaymentType() {
        return 6;
    }
}
