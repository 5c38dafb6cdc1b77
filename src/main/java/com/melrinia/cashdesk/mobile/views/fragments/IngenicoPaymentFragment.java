/*
 * Card-payment fragment that shows the Ingenico logo and picks its payment processor from the
 * settings JSON stored on cardPaySystem. newInstance builds the common payment arguments through
 * createArguments and keeps the instance retained across activity recreation.
 * createPaymentProcessor parses the settings into IngenicoSettings and maps the connection type to
 * a processor class.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;

import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;

import java.math.BigDecimal;
import java.util.Map;

public class IngenicoPaymentFragment extends AbstractCardPaymentFragment {

   public static IngenicoPaymentFragment newInstance(BillingLocation billingLocation, Map billingPositions, BigDecimal consumerCash, String consumerEmail, BigDecimal discountPercent, int numberType, InspectorAction includePhysicalPrinterAction) {
      IngenicoPaymentFragment fragment = new IngenicoPaymentFragment();
      Bundle args = createArguments(billingLocation, billingPositions, consumerCash, consumerEmail, discountPercent, numberType, includePhysicalPrinterAction);
      fragment.setArguments(args);
      // Retaining the instance keeps this fragment object alive when the hosting activity is
      // recreated on a configuration change.
      fragment.setRetainInstance(true);
      return fragment;
   }

   @Override
   protected int getImageResId() {
      return R.drawable.ingenico_logo;
   }

   @Override
   protected CardPaymentBase createPaymentProcessor() {
      IngenicoSettings settings = JsonUtils.fromJson(cardPaySystem.getSettings(), IngenicoSettings.class);
      // A missing connection type is treated the same as ARCUS. That case gets
      // IngenicoCardPayment2, which is built with cardPaySystem, while AAR gets
      // IngenicoCardPayment with no arguments.
      if (settings.getConnectionType() == null || settings.getConnectionType() == IngenicoConnectionType.ARCUS) {
         return new IngenicoCardPayment2(cardPaySystem);
      } else if (settings.getConnectionType() != null && settings.getConnectionType() == IngenicoConnectionType.AAR) {
         return new IngenicoCardPayment();
      }
      // Any connection type other than null, ARCUS or AAR yields null, and no processor is
      // created.
      return null;

   }

}
