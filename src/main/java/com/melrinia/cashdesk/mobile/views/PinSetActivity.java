package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import app.json.JsonUtils;
import app.task.SaveCredentialsTask;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.fragments.PinFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * After a login that keeps the session (PROFILE_INFO_TAG holds the user as JSON, PASSWORD_TAG the
 * password that the JSON leaves out): the cashier sets a four-digit PIN, entered twice, or skips
 * it; the credentials are then stored, encrypted with the PIN or with the default one.
 */
public class PinSetActivity extends BaseActivity implements PinFragment.PinCallback {

    private UserInfoDto user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        user = JsonUtils.fromJson(getIntent().getStringExtra("PROFILE_INFO_TAG"), UserInfoDto.class);
        // Must follow the JSON parsing, which leaves the password out; the intent carries it
        // separately.
        user.setPassword(getIntent().getStringExtra("PASSWORD_TAG"));
        if (savedInstanceState == null) {
            // The custom action is the "skip" button, handled by onCustomActionSelected.
            replaceFragment(PinFragment.newInstance(PinFragment.Mode.CREATE_CODE, null,
                    getString(R.string.pin_skip), false), R.id.main_content);
        }
    }

    @Override
    public void onPinEntered(String pin) {
        // The pad delivers a PIN only after it has been confirmed.
        new SaveCredentialsTask(user, pin.toCharArray()).executeAsync();
    }

    @Override
    public void onCustomActionSelected() {
        // Without a PIN the credentials are kept under the default PIN.
        new SaveCredentialsTask(user, null).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCredentialsSaved(SaveCredentialsTask.SaveCredentialsResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        Intent intent;
        // Same choice as PinEnterActivity makes after unlocking: BRIS or RTC goes to the
        // organizations, anything else to the communal login.
        if (AppPreferences.getBoolPref(BoolPref.IS_BRIS) || AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
            intent = new Intent(this, CommunalOrganizationsActivity.class);
        } else {
            intent = new Intent(this, CommunalLoginActivity.class);
        }
        // A new task with the old one cleared, so Back cannot return to the login or the PIN
        // setup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
