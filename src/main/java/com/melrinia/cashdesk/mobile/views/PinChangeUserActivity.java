package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import app.db.UserTable;
import app.security.Crypto;
import app.util.MessageUtils;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.fragments.PinFragment;

/**
 * Changes a stored user's PIN (opened from the drawer header with KEY_USER_ID, KEY_USER_NAME,
 * KEY_CHANGE_USER and KEY_CALLER_NAVIGATION_ITEM): the current PIN first, then the new one twice;
 * the stored password is encrypted anew and the screen returns to the one that opened it.
 */
public class PinChangeUserActivity extends BaseActivity implements PinFragment.PinCallback {

    private UserInfoDto user;
    /** The password unlocked by the current PIN; null while the current PIN is asked for. */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        user = new UserTable().findById(getIntent().getStringExtra("KEY_USER_ID"));
        replaceFragment(PinFragment.newInstance(PinFragment.Mode.INPUT_CODE,
                getIntent().getStringExtra("KEY_USER_NAME"), null, true), R.id.main_content);
    }

    @Override
    public void onPinEntered(String pin) {
        // password selects the stage. While it is null, the entry is taken as the current PIN.
        if (password == null) {
            try {
                // Any Throwable from decryption counts as a wrong PIN. password stays null, so the
                // next entry is checked as the current PIN again.
                password = Crypto.decrypt(pin.toCharArray(), user.getPassword());
            } catch (Throwable t) {
                ((PinFragment) getSupportFragmentManager().findFragmentById(R.id.main_content))
                        .showError(getString(R.string.pin_wrong));
                return;
            }
            // Switches the pad to creating the new PIN. Its result comes back to the branch below.
            replaceFragment(PinFragment.newInstance(PinFragment.Mode.CREATE_CODE,
                    getIntent().getStringExtra("KEY_USER_NAME"), null, true), R.id.main_content);
            return;
        }
        // The unlocked password is encrypted with the new PIN, marked encrypted and saved to the
        // table.
        user.setPassword(Crypto.encrypt(pin.toCharArray(), password));
        user.setEncrypted(true);
        new UserTable().update(user);
        // The application's PIN is replaced only when KEY_CHANGE_USER is false or absent.
        if (!getIntent().getBooleanExtra("KEY_CHANGE_USER", false)) {
            App.getInstance().setPin(pin.toCharArray());
        }
        MessageUtils.showToast(this, getString(R.string.pin_changed));
        // KEY_CALLER_NAVIGATION_ITEM defaults to 0. The caller's screen is reopened only when the
        // id resolves to an item with a class; otherwise the activity just finishes.
        AbstractActivityWithDrawer.NavigationItem caller = AbstractActivityWithDrawer.NavigationItem
                .fromId(getIntent().getLongExtra("KEY_CALLER_NAVIGATION_ITEM", 0));
        if (caller != null && caller.clazz != null) {
            startActivity(caller.createIntent(this));
        }
        finish();
    }

    @Override
    public void onCustomActionSelected() {
    }
}
