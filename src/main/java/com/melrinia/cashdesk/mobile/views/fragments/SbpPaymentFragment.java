/*
 * Card-payment fragment for SBP that shows the SBP logo and builds its processor from the settings
 * JSON stored on cardPaySystem. newInstance passes the common payment arguments through
 * createArguments and keeps the instance retained across activity recreation.
 * createPaymentProcessor parses the settings with IbankSbpSettings.fromJson and returns a new
 * SbpCardPayment for them. It does not branch on their content.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.SbpCardPayment;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.IbankSbpSettings;

import com.melrinia.cashdesk.mobile.R;

import java.math.BigDecimal;
import java.util.Map;

public class SbpPaymentFragment extends AbstractCardPaymentFragment {

   public static SbpPaymentFragment newInstance(BillingLocation billingLocation, Map billingPositions, BigDecimal consumerCash, String consumerEmail, BigDecimal discountPercent, int numberType, InspectorAction includePhysicalPrinterAction) {
      SbpPaymentFragment fragment = new SbpPaymentFragment();
      Bundle args = createArguments(billingLocation, billingPositions, consumerCash, consumerEmail, discountPercent, numberType, includePhysicalPrinterAction);
      fragment.setArguments(args);
      // Retaining the instance keeps this fragment object alive when the hosting activity is
      // recreated on a configuration change.
      fragment.setRetainInstance(true);
      return fragment;
   }

   @Override
   protected int getImageResId() {
      return R.drawable.sbp_logo;
   }

   @Override
   protected CardPaymentBase createPaymentProcessor() {
      IbankSbpSettings settings = IbankSbpSettings.fromJson(cardPaySystem.getSettings());
      return new SbpCardPayment(settings);
   }

}
