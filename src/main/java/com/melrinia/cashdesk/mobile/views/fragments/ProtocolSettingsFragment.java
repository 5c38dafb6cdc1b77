/*
 * Settings screen with two switches, BRIS and RTC, whose starting states come from stored boolean
 * preferences. The switches exclude each other: turning one on turns the other off, though both
 * may be off together. Saving writes no preferences here; it hands both states to the host's
 * SettingsListener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

public class ProtocolSettingsFragment extends BaseDisposableFragment {

    public interface SettingsListener {
        void onSettingsSaved(boolean brisEnabled, boolean rtcEnabled);
    }

    private Button payButton;

    private Switch brisSwitch;
    private Switch rtcSwitch;

    public static ProtocolSettingsFragment newInstance() {
        return new ProtocolSettingsFragment();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_protocol_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol_settings, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        payButton = (Button) findView(R.id.save_button);

        brisSwitch = (Switch) findView(R.id.bris_switch);
        rtcSwitch = (Switch) findView(R.id.rtc_switch);

        // The starting states are set before the change listeners are attached, so loading them
        // does not trigger the exclusivity handlers.
        brisSwitch.setChecked(AppPreferences.getBoolPref(BoolPref.IS_BRIS));
        rtcSwitch.setChecked(AppPreferences.getBoolPref(BoolPref.IS_RTC));

        brisSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBrisChecked(buttonView, isChecked));
        rtcSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onRtcChecked(buttonView, isChecked));

        addDisposable(RxViews.clicks(payButton)
                .subscribe(this::onSaveClicked));
    }

    /**
     * Only a switch being turned on clears the other one. The resulting setChecked(false) fires
     * the other handler with false, which does nothing, so the two handlers never call each other
     * in a loop.
     */
    private void onBrisChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rtcSwitch.setChecked(false);
        }
    }

    private void onRtcChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            brisSwitch.setChecked(false);
        }
    }

    private void onSaveClicked(Object view) {
        ((SettingsListener) listener).onSettingsSaved(brisSwitch.isChecked(), rtcSwitch.isChecked());
    }
}
