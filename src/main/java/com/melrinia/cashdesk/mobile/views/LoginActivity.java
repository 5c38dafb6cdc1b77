/*
 * Hosts the login form and decides where the user goes after a login attempt. The fragment sends
 * the entered credentials to onLogin, which deletes any stored user row for that login and starts
 * a LoginTask. The task's outcome comes back as a sticky EventBus event in onLoginSuccess. On
 * success it opens the PIN setup screen with the user's profile; otherwise it opens one of two
 * communal screens, chosen by preference flags. A forgotten-password request opens the restore
 * screen with the phone the user entered.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import app.db.UserTable;
import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.task.LoginTask;
import app.util.KeyboardUtils;
import app.util.StringUtils2;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.fragments.LoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements LoginFragment.LoginListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginLayout);
        setupToolbar(null);
        // The flag is false when the activity was started without an intent or without extras, so
        // LoginFragment is then built with false.
        boolean isNavigationShown = getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("SHOW_NAVIGATION_TAG");

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and replacing it again would discard the restored form
        // state.
        if (savedInstanceState == null) {
            replaceFragment(LoginFragment.newInstance(isNavigationShown), R.id.loginFragmentContainer);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginTask.LoginResult event) {
        // Removing the sticky event stops it from being delivered again when the activity
        // subscribes again, which would start the next screen a second time.
        EventBus.getDefault().removeStickyEvent(event);

        Intent intent;

        if (event.loggedIn) {
            intent = new Intent(this, PinSetActivity.class);
            intent.putExtra("PROFILE_INFO_TAG", JsonUtils.toJson(event.user));
            // The password is transient in the user's JSON; the PIN screen stores it encrypted.
            intent.putExtra("PASSWORD_TAG", event.user.getPassword());

        } else if(AppPreferences.getBoolPref(BoolPref.IS_BRIS) || AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
            // Without a successful login, either the BRIS flag or the RTC flag alone is enough to
            // route to the organizations list instead of the communal login.
            intent = new Intent(LoginActivity.this, CommunalOrganizationsActivity.class);
        } else {
            intent = new Intent(this, CommunalLoginActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onLogin(String login, String password, boolean keepLoggedIn) {
        // The stored user row is looked up by the login normalized through prepareLogin, not by
        // the raw text the user typed. It is deleted before the task starts.
        new UserTable().deleteByLogin(StringUtils2.prepareLogin(login));
        KeyboardUtils.clearFocus(findViewById(R.id.loginRoot));

        new LoginTask(login, password, keepLoggedIn).executeAsync();
    }

    @Override
    public void onForgotPassword(String phone) {
        Intent intent = new Intent(this, RestorePasswordActivity.class);
        intent.putExtra("EXTRA_PHONE", phone);
        startActivity(intent);
    }
}
