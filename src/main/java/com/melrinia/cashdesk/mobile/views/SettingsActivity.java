/*
 * Shows the settings hub inside the navigation drawer, with four entries that open the KKT list,
 * printer settings, the CPS list and the app preferences. Clicks arrive as RxViews streams whose
 * subscriptions are handed to addDisposable. The preferences entry needs the WORKSPACE_EDIT
 * permission and is started for result with request code 0. When it returns RESULT_OK,
 * onActivityResult connects or disconnects through DefaultKkmConnectTask according to
 * KEEP_KKT_CONNECTION_TYPE.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.DialogHelper;
import app.util.MessageUtils;
import app.util.RxViews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import io.reactivex.functions.Consumer;

public class SettingsActivity extends AbstractActivityWithDrawer {

    private View kktButton;
    private View printerButton;
    private View cpsButton;
    private View preferencesButton;

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.SETTINGS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);
        // The settings content is inflated into the drawer layout's content_frame, and bindViews
        // must run after this so its findViewById calls succeed.
        getLayoutInflater().inflate(R.layout.activity_menu_settings, (ViewGroup) findViewById(R.id.content_frame));

        bindViews();
        setupClickListeners();

        // The first-launch dialog appears only on a fresh creation whose Intent has a non-null
        // EXTRA_FIRST_LAUNCH, so a recreation such as a rotation does not show it again.
        if (savedInstanceState == null &&
                getIntent().getStringExtra("EXTRA_FIRST_LAUNCH") != null) {
            DialogHelper.showMessageDialog(this, R.string.str_first_launch_title, R.string.str_first_launch_msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar and drawer are rebuilt on every resume, and setupDrawer gets null instead of
        // saved state.
        Toolbar toolbar = setupToolbar(getString(R.string.str_menu_settings_title));

        setupDrawer(toolbar, null);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Request code 0 is the one the preferences entry uses. Any other request or a non-OK
        // result is passed to the base class.
        if (reqCode == 0 && resCode == RESULT_OK) {
            DefaultKkmConnectTask.Action action = AppPreferences.getBoolPref(BoolPref.KEEP_KKT_CONNECTION_TYPE) ?
                    DefaultKkmConnectTask.Action.CONNECT : DefaultKkmConnectTask.Action.DISCONNECT;
            // On DISCONNECT the device manager is reset before the task starts.
            if (action == DefaultKkmConnectTask.Action.DISCONNECT)
                App.getDeviceManager().reset();
            new DefaultKkmConnectTask(action).executeAsync();
        } else {
            super.onActivityResult(reqCode, resCode, data);
        }
    }

    private void bindViews() {
        kktButton = findViewById(R.id.settings_kkt);
        printerButton = findViewById(R.id.settings_printer);
        cpsButton = findViewById(R.id.settings_cps);
        preferencesButton = findViewById(R.id.settings_app_preference);
    }

    private void setupClickListeners() {
        addDisposable(RxViews
                .clicks(kktButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startActivity(new Intent(SettingsActivity.this, KktListActivity.class));
                    }
                }));

        addDisposable(RxViews
                .clicks(printerButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startActivity(new Intent(SettingsActivity.this, PrinterSettingsActivity.class));
                    }
                }));

        addDisposable(RxViews
                .clicks(cpsButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startActivity(new Intent(SettingsActivity.this, CpsListActivity.class));
                    }
                }));

        addDisposable(RxViews
                .clicks(preferencesButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Permission is checked at click time, so a change in the current user's
                        // permissions applies without recreating the screen. Without permission an
                        // error message is shown and nothing is started.
                        if (PermissionUtils.hasCurrentUserPermission(Permission.WORKSPACE_EDIT)) {
                            Intent settingsIntent = new Intent(SettingsActivity.this, CustomPreferenceActivity.class);
                            startActivityForResult(settingsIntent, 0);
                        } else {
                            MessageUtils.showError(SettingsActivity.this, getString(R.string.msg_no_permission));
                        }
                    }
                }));
    }
}
