/*
 * Hosts CashdeskPreferencesFragment under a toolbar titled for preferences and always reports
 * RESULT_OK to its caller.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;

import android.os.Bundle;

import com.melrinia.cashdesk.mobile.views.fragments.CashdeskPreferencesFragment;

public class CustomPreferenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_empty_view);
        setupToolbarWithSubtitle(getString(R.string.action_bar_label_preference), null, true);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null){
            getFragmentManager().beginTransaction().replace(R.id.main_content, new CashdeskPreferencesFragment(), CashdeskPreferencesFragment.class.getName()).commit();
        }

        setResult(RESULT_OK);
    }
}
