/*
 * Stores the printer settings applied in PrinterSettingsFragment and then checks that the printer
 * answers. A null from the fragment clears the stored settings and closes the screen. Any other
 * settings are saved as JSON, and PrinterAvailableCheck reports back through a sticky Boolean that
 * either closes the screen or leaves it open.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import app.json.JsonUtils;
import app.printer.PrinterSettings;
import app.task.PrinterAvailableCheck;
import app.util.MessageUtils;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.fragments.PrinterSettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receipt printer settings (Settings screen, "Принтер"): applied settings are stored and the
 * printer is checked; no printer clears them.
 */
public class PrinterSettingsActivity extends BaseActivity implements PrinterSettingsFragment.PrinterSettingsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // On recreation the restored fragment is kept rather than replaced.
        if (savedInstanceState == null) {
            replaceFragment(PrinterSettingsFragment.newInstance(), R.id.main_content);
        }
    }

    @Override
    public void onSettingsApplied(PrinterSettings settings) {
        if (settings == null) {
            AppPreferences.setStringPref(StringPref.PRINTER_SETTINGS, null);
            finish();
            return;
        }
        // The settings are saved before the check, so they stay stored even if the printer is not
        // found.
        AppPreferences.setStringPref(StringPref.PRINTER_SETTINGS, JsonUtils.toJson(settings));
        new PrinterAvailableCheck().executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckConnectionResponse(Boolean available) {
        // Removed so the same answer is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(available);
        if (available) {
            MessageUtils.showToast(this, getString(R.string.printer_available));
            finish();
        } else {
            // The screen stays open after a failed check, so the settings can be changed and
            // applied again.
            MessageUtils.showMessage(this, getString(R.string.printer_not_available));
        }
    }
}
