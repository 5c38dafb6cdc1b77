/*
 * Handles the result of the terminal connection check started when TCP/IP settings are saved. On
 * success it hands the save to SaveOnUiThread on the UI thread, and on failure it shows an error.
 * In both cases it posts ProgressFragment.Singleton.INSTANCE, the event that follows the
 * MessageHolder posted when the check began.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.MessageUtils;

import app.dialog.ProgressFragment;

import com.melrinia.cashdesk.hardware.sberbank.SberbankClient;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;

import com.melrinia.cashdesk.mobile.R;

class ConnectionResultCallback implements SberbankClient.CompletionCallback {

    final SberbankSettingsDialog dialog;
    final SberbankSettings settings;

    ConnectionResultCallback(SberbankSettingsDialog dialog, SberbankSettings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    /**
     * If the dialog is no longer attached (activity is null), nothing is saved and no error is
     * shown, but the progress event is still posted.
     */
    public void onFinished(boolean success) {
        Activity activity = dialog.getActivity();
        if (success) {
            if (activity != null) {
                activity.runOnUiThread(new SaveOnUiThread(this));
            }
        } else if (activity != null) {
            MessageUtils.showError(activity, dialog.getString(R.string.card_does_not_support));
        }
        EventBus.getDefault().post(ProgressFragment.Singleton.INSTANCE);
    }
}
