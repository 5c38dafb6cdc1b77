/*
 * Hosts ProtocolSettingsFragment. When the fragment reports saved settings, the activity stores
 * its two flags in the IS_BRIS and IS_RTC preferences, returns RESULT_OK with an empty intent and
 * closes. CommunalClientActivity reads those same flags to choose which client-details request it
 * sends.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.fragments.ProtocolSettingsFragment;

public class MelriniaConnectionSettingsActivity extends BaseActivity implements
    ProtocolSettingsFragment.SettingsListener {

  public static Intent createIntent(Context context) {
    return new Intent(context, MelriniaConnectionSettingsActivity.class);
  }

  @Override
  public void onSettingsSaved(boolean isBrisProtocolChoose, boolean isRtcChoose) {

    AppPreferences.setBoolPref(BoolPref.IS_BRIS, isBrisProtocolChoose);
    AppPreferences.setBoolPref(BoolPref.IS_RTC, isRtcChoose);

    // Only the save path sets a result; leaving by Back yields Android's default RESULT_CANCELED.
    setResult(RESULT_OK, new Intent());
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_melrinia_connection_settings);
    setupToolbar(null);
    replaceFragment(ProtocolSettingsFragment.newInstance(), R.id.fragmentContainer);
  }
}
