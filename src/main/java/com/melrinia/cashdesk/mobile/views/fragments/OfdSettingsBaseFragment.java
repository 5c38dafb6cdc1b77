/*
 * Abstract base for fragments that edit OFD connection settings: subclasses validate, collect and
 * display an OfdSettings value.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;

/**
 * Base fragment for entering OFD connection settings.
 */
public abstract class OfdSettingsBaseFragment extends SearchBarFragment {

    /**
     * Hands the collected settings to the listener, cast to SettingsCallback, only when isValid
     * returns true; otherwise nothing happens.
     */
    public void submitSettings() {
        if (isValid()) {
            ((SettingsCallback) listener).onSettingsSubmitted(collectSettings());
        }
    }

    public abstract boolean isValid();
    public abstract OfdSettings collectSettings();
    public abstract void showSettings(OfdSettings ofdSettings);
    public abstract boolean isEditable();

    public interface SettingsCallback {
        void onSettingsSubmitted(OfdSettings ofdSettings);
    }
}
