/*
 * Edits the server address: ServerSettingsFragment reports the entered value, which is saved as
 * the SERVER_URL preference before the activity finishes with RESULT_OK.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.cashdesk.permissions.BaseActivity;
import app.util.KeyboardUtils;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.CodePrefs;
import com.melrinia.cashdesk.mobile.views.fragments.ServerSettingsFragment;

import com.melrinia.cashdesk.mobile.R;

public class ConnectionSettingsActivity extends BaseActivity implements ServerSettingsFragment.ServerListener {


    public static Intent createIntent(Context context) {
        return new Intent(context, ConnectionSettingsActivity.class);
    }

    @Override
    public void onServerSaved(String server) {
        App.getInstance().setPreference(CodePrefs.SERVER_URL.name(), server);
        // RESULT_OK is what CommunalLoginActivity checks together with request code 1 to confirm
        // the change.
        setResult(RESULT_OK, new Intent());
        KeyboardUtils.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_container_layout);
        setupToolbar(null);
        // The fragment is replaced on every create, including after recreation.
        replaceFragment(ServerSettingsFragment.newInstance(), R.id.container);
    }
}
