/*
 * Shows the counters report. Each create starts a ReadSerialTask, and a sticky KktTask.Result2
 * that carries a ReadSerialTask.SerialResult is written as HTML into the HtmlTextFragment.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.cashdesk.permissions.BaseActivity;
import app.task.KktTask;
import app.task.ReadSerialTask;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.views.fragments.HtmlTextFragment;

import com.melrinia.cashdesk.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountersReportActivity extends BaseActivity {

    private HtmlTextFragment findReportFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (HtmlTextFragment) fm.findFragmentByTag(HtmlTextFragment.class.getName());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCounterReportResult(KktTask.Result2 result2) {
        // Only results that wrap a SerialResult are consumed and removed; any other sticky Result2
        // is left on the bus.
        if (result2 != null && result2.getValue() instanceof ReadSerialTask.SerialResult) {
            ReadSerialTask.SerialResult serialResult = (ReadSerialTask.SerialResult) result2.getValue();
            EventBus.getDefault().removeStickyEvent(result2);
            // A blank value shows the report_empty string in place of an empty page.
            if (serialResult == null || StringUtils2.isBlank(serialResult.getValue()))
                findReportFragment().setHtml(getString(R.string.report_empty));
            else
                findReportFragment().setHtml(serialResult.getValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);
        if (savedInstanceState == null)
            replaceFragment(HtmlTextFragment.newInstance(), R.id.main_container);
        setupToolbar(getString(R.string.counters_report_title));
        // The task starts on every create, also after recreation, while the fragment is added only
        // on a fresh start.
        new ReadSerialTask().executeAsync();
    }
}
