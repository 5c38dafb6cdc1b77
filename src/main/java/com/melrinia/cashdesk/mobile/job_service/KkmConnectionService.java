/*
 * Background handler that either opens the settings screen or starts a device connection task,
 * chosen by the intent's action. IntentService runs onHandleIntent on its worker thread, one
 * intent at a time.
 */
package com.melrinia.cashdesk.mobile.job_service;

import android.app.IntentService;
import android.content.Intent;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.SettingsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import app.notification.DeviceManager2;

public class KkmConnectionService extends IntentService {

    public KkmConnectionService() {
        super(KkmConnectionService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Without the application or its device manager there is nothing to connect, so a fresh
        // DeviceManager2 is released and the intent is dropped.
        if (App.getInstance() == null || App.getDeviceManager() == null) {
            new DeviceManager2().release();
            return;
        }
        // The intent's action must be non-null here.
        if (intent.getAction().equals("CONFIGURE_ACTION")) {
            Intent intentConfigureDevice = new Intent(App.getInstance(), SettingsActivity.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK drops the
            // activities already in that task.
            intentConfigureDevice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentConfigureDevice);
            App.getDeviceManager().release();
        } else {
            // Any other action must match a DefaultKkmConnectTask.Action constant name exactly, or
            // valueOf throws IllegalArgumentException.
            DefaultKkmConnectTask kkmConnectTask = new DefaultKkmConnectTask(DefaultKkmConnectTask.Action.valueOf(intent.getAction()));
            kkmConnectTask.start();
        }
    }
}
