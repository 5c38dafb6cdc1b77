/*
 * Shows the preferences from R.xml.preferences and, once the view exists, attaches behaviour to
 * specific keys looked up by string, so those keys must match the XML. Turning off the
 * keep-connection checkbox is held back until the user confirms it in a dialog. Changes to the
 * session alarm time or checkbox clear the stored EXPIRED_DIALOG_LAST_TIME_SHOW value. Auto
 * encashment is enabled only when StringUtils2 allows it, and the receipt QR and default email
 * entries are removed when QR receipts are unsupported.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;
import app.util.MessageUtils;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import org.apache.commons.lang.StringUtils;

public class CashdeskPreferencesFragment
extends PreferenceFragment {

    /**
     * Returns "" for a null or empty value, and otherwise the resource string formatted with it.
     * This keeps the summary blank when no alarm time has been stored yet.
     */
    private String getStringOrEmpty(int id, String value) {
        return (StringUtils.isEmpty(value) ? "" : getString(id, value));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated here, before onViewCreated calls findPreference, or those
        // lookups would find nothing.
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        final CheckBoxPreference keepConnection = (CheckBoxPreference)findPreference("keep_kkt_connection_type");
        keepConnection.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Turning the checkbox on is accepted at once; only turning it off needs
                // confirmation.
                if ((Boolean)newValue) {
                    return true;
                }
                // Returning false below rejects the change, so the box stays checked while the
                // dialog is open. setChecked from code does not call this listener again, so the
                // buttons cannot re-trigger the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.confirmDisableMessage)
                        .setPositiveButton(R.string.positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming stores false directly, bypassing the rejected change.
                                keepConnection.setChecked(false);
                            }
                        })
                        .setNegativeButton(R.string.negativeButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling re-asserts the checked state that was kept.
                                keepConnection.setChecked(true);
                            }
                        })
                        .create()
                        .show();
                return false;
            }
        });

        final ListPreference cashierNameType = (ListPreference)findPreference("type_of_cashier_name_in_cashdesk");
        cashierNameType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The change is accepted and saved; the listener only tells the user about it.
                MessageUtils.showMessage(getActivity(), getString(R.string.cashierNameChangedMessage));
                return true;
            }
        });

        CheckBoxPreference autoEncashment = (CheckBoxPreference)findPreference("auto_encashment");
        autoEncashment.setEnabled(StringUtils2.isAutoEncashmentAllowed());

        final EditTextPreference sessionAlarmTime = (EditTextPreference)findPreference("session_alarm_time");
        sessionAlarmTime.setSummary(getStringOrEmpty(R.string.sessionAlarmSummary, sessionAlarmTime.getText()));
        sessionAlarmTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is used because getText still returns the old text while the change
                // listener runs.
                sessionAlarmTime.setSummary(getString(R.string.sessionAlarmSummary, newValue.toString()));
                // Any alarm time change resets the stored last-show time to an empty string.
                AppPreferences.setStringPref(StringPref.EXPIRED_DIALOG_LAST_TIME_SHOW, "");
                return true;
            }
        });

        final CheckBoxPreference sessionAlarmVisibility = (CheckBoxPreference)findPreference("session_alarm_checkbox");
        sessionAlarmVisibility.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Toggling the alarm checkbox resets the same stored value.
                AppPreferences.setStringPref(StringPref.EXPIRED_DIALOG_LAST_TIME_SHOW, "");
                return true;
            }
        });

        // Both entries are removed from their category, so they are not shown at all, not just
        // disabled.
        if (!StringUtils2.isReceiptQrSupported()) {
            PreferenceCategory receiptCategory = (PreferenceCategory)findPreference("receipt_category");
            ListPreference receiptOutputCallbackQr = (ListPreference)findPreference("type_of_output_receipt_qr");
            EditTextPreference defaultCustomerEmail = (EditTextPreference)findPreference("default_customer_email");
            receiptCategory.removePreference(receiptOutputCallbackQr);
            receiptCategory.removePreference(defaultCustomerEmail);
        }

    }

}
