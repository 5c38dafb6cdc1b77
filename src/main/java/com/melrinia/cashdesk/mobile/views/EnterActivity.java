/*
 * Start screen that lists the saved users and routes the chosen one to sign-in, resetting the App
 * state on every creation. An encrypted user goes to PinEnterActivity with id and display name.
 * For any other user, the credentials are decrypted with the default PIN, and the sticky
 * DecryptResult picks the next screen from two preference flags.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.DecryptCredentialsTask;

import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.fragments.UserListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterActivity extends BaseActivity implements UserListFragment.UserListListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reset runs before the layout is set and on every creation, including recreation.
        App.getInstance().reset();
        setContentView(R.layout.app_enter_layout);
        if (savedInstanceState == null) {
            replaceFragment(UserListFragment.newInstance(), R.id.main_content);
        }
    }

    /**
     * Переход к окну добавления нового пользователя
     */
    @Override
    public void onAddUser() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("SHOW_NAVIGATION_TAG", true);
        startActivity(intent);
    }

    /**
     * Переход к окну ввода пин-кода пользователя
     * @param user пользователь выбранный из списка
     */
    @Override
    public void onUserSelected(UserInfoDto user) {
        if (user.isEncrypted()) {
            Intent intent = new Intent(this, PinEnterActivity.class);
            intent.putExtra("KEY_USER_ID", String.valueOf(user.getId()));
            // The display name is the first name and the last name, separated by a space.
            intent.putExtra("KEY_USER_NAME", String.format("%s %s", user.getFirstName(), user.getLastName()));
            startActivity(intent);
        } else {
            // Unencrypted users skip the PIN screen, and the task is given the app's default PIN
            // instead.
            new DecryptCredentialsTask(App.defaultPin.toCharArray(), user, true, null).executeAsync();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDecryptCredentialsSuccess(DecryptCredentialsTask.DecryptResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The login screen opens only when both IS_BRIS and IS_RTC are false; if either flag is
        // set, the organizations list opens instead.
        if(!AppPreferences.getBoolPref(BoolPref.IS_BRIS) && !AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
            startActivity(new Intent(this, CommunalLoginActivity.class));
        } else {
            startActivity(new Intent(this, CommunalOrganizationsActivity.class));
        }
    }
}
