/*
 * Asks a stored user for a PIN and tries to decrypt the stored credentials with it. onCreate loads
 * the user by KEY_USER_ID. Each entered PIN starts a DecryptCredentialsTask: its sticky
 * DecryptResult moves on to the next screen, and its ThrowableFailureEvent shows the message on
 * the PIN pad so that another PIN can be tried.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import app.db.UserTable;
import app.task.DecryptCredentialsTask;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.fragments.PinFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/**
 * PIN entry of a stored user (opened from the user list of EnterActivity with KEY_USER_ID and
 * KEY_USER_NAME): the PIN unlocks the stored credentials, a wrong one is shown on the PIN pad.
 */
public class PinEnterActivity extends BaseActivity implements PinFragment.PinCallback {

    private UserInfoDto user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        user = new UserTable().findById(getIntent().getStringExtra("KEY_USER_ID"));
        // After a recreation the fragment manager restores the PIN pad, so it is added only on the
        // first creation.
        if (savedInstanceState == null) {
            replaceFragment(PinFragment.newInstance(PinFragment.Mode.INPUT_CODE,
                    getIntent().getStringExtra("KEY_USER_NAME"), null, true), R.id.main_content);
        }
    }

    @Override
    public void onPinEntered(String pin) {
        // The PIN goes to the task as a char array, and the outcome arrives as an event, not as a
        // return value.
        new DecryptCredentialsTask(pin.toCharArray(), user, true, null).executeAsync();
    }

    @Override
    public void onCustomActionSelected() {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDecryptCredentialsSuccess(DecryptCredentialsTask.DecryptResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The same next screen as EnterActivity gives a user without a PIN.
        if (!AppPreferences.getBoolPref(BoolPref.IS_BRIS) && !AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
            // Reached only when both IS_BRIS and IS_RTC are off.
            startActivity(new Intent(this, CommunalLoginActivity.class));
        } else {
            // Either flag being set leads to the organization list.
            startActivity(new Intent(this, CommunalOrganizationsActivity.class));
        }
        // finish removes the PIN screen, so going back does not return to it.
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        PinFragment pinFragment = (PinFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The error goes to the pad only if the pad is attached; without it, the superclass
        // handles the failure.
        if (pinFragment != null) {
            pinFragment.showError(event.getThrowable().getMessage());
        } else {
            super.handleFailureEvent(event);
        }
    }
}
