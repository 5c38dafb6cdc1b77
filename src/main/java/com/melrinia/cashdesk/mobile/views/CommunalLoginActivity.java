/*
 * Login screen for the communal flow, where LoginFragment2 reports either entered credentials or a
 * cancel back through LoginListener. Credentials start a CommunalLoginTask in non-demo mode, and
 * its sticky result on the EventBus opens the organizations list. Cancel switches to demo mode and
 * goes straight to the clients, first picking a linked organization if none is set in App. The
 * toolbar's settings item opens the connection settings, and their OK result is acknowledged with
 * a message.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.cashdesk.permissions.BaseActivity;
import app.db.OrganizationMemberTable;
import app.db.OrganizationTable;
import app.log2.ServerLogger;
import app.task.CommunalLoginTask;
import app.util.KeyboardUtils;
import app.util.MessageUtils;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.fragments.LoginFragment2;

import com.melrinia.cashdesk.mobile.R;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunalLoginActivity extends BaseActivity implements LoginFragment2.LoginListener {

    private Toolbar toolbar;
    private MenuItem settingsMenuItem;

    /**
     * Request code 1 is the one onActivityResult checks to confirm the change; returning true
     * marks the menu click as handled.
     */
    private boolean openConnectionSettings(MenuItem menuItem) {
        startActivityForResult(ConnectionSettingsActivity.createIntent(this), 1);
        return true;
    }

    @Override
    public void onCancel() {
        // Demo mode is set before the organization check, so it stays on even when the method
        // returns early with the warning.
        App.getInstance().setDemo(true);
        if (App.getInstance().getOrganization() == null) {
            Long userId = App.getInstance().getCurrentUser().getId();
            Set<String> organizationIds = new OrganizationMemberTable().getLinkedOrganizationIds(userId);

            // A null or empty set means the user has no linked organization: the warning is shown
            // and the clients screen is not opened.
            if (organizationIds == null || organizationIds.isEmpty()) {
                MessageUtils.showWarning(this, getResources().getString(R.string.no_organizations));
                return;
            }
            // Берём первую привязанную организацию
            for (String organizationId : organizationIds) {
                // Only the first id the set's iterator yields is looked up, because of the break
                // below; with several linked organizations the set's order decides which one is
                // used.
                OrganizationDto organizationDto = (OrganizationDto) new OrganizationTable().findById(organizationId);
                App.getInstance().setOrganization(organizationDto);
                break;
            }
        }
        startActivity(new Intent(this, CommunalClientsActivity.class));
    }

    @Override
    public void onLogin(String login, String pass) {
        KeyboardUtils.hideKeyboard(findViewById(R.id.login_input_password));
        // Demo is cleared here, the reverse of onCancel, so the session after this sign-in is not
        // a demo one.
        App.getInstance().setDemo(false);
        new CommunalLoginTask(login, pass).executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1)
                MessageUtils.showMessage(this, "Настройки успешно изменены");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_container_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.login_menu);
        toolbar.setTitle(getString(R.string.login_title));
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        // On recreation the fragment manager restores LoginFragment2 itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) replaceFragment(LoginFragment2.newInstance(), R.id.container);
        settingsMenuItem = toolbar.getMenu().findItem(R.id.menu_settings);
        settingsMenuItem.setOnMenuItemClickListener(this::openConnectionSettings);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(CommunalLoginTask.CommunalLoginResult res) {
        // The result is sticky, so it is removed first; otherwise it would be delivered again on
        // the next registration and reopen the organizations screen.
        EventBus.getDefault().removeStickyEvent(res);
        startActivity(new Intent(this, CommunalOrganizationsActivity.class));
        // The stored receipt counter is logged with a LOGIN marker after each successful sign-in.
        final String receiptCount = AppPreferences.getStringPref(StringPref.RECEIPT_COUNTER);
        ServerLogger.instance.log("RECEIPT_COUNT " + receiptCount + " LOGIN");
    }
}
