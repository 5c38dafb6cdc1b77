/*
 * Shows a report screen whose button starts a ConnectivityTask in the background. The close
 * button, or a connectivity result, records the dialog as shown and pops the back stack. Results
 * arrive as sticky KktTask.Result2 events on the main thread, and only between onStart and onStop,
 * while the fragment is registered.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melrinia.cashdesk.mobile.R;
import app.task.ConnectivityTask;
import app.task.KktTask;
import app.util.RxViews;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportResultDialogFragment extends BaseToolbarFragment {

    private EventBus eventBus = EventBus.getDefault();
    private Button reportButton;
    private ImageView closeButton;

    /**
     * Stores tomorrow's date with the hour set to 0 but the minutes, seconds and milliseconds
     * unchanged. At 15:42:10 the stored time is tomorrow at 00:42:10, in milliseconds as a string.
     */
    public static void markDialogShown() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        AppPreferences.setStringPref(StringPref.EXPIRED_DIALOG_LAST_TIME_SHOW,
                String.valueOf(calendar.getTimeInMillis()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_result, container, false);
        reportButton = view.findViewById(R.id.btn_connectivity);
        closeButton = view.findViewById(R.id.btn_connectivity_cancel);
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KktTask.Result2 o) {
        // Other result types are ignored, so the screen closes only on a connectivity result.
        if (o.getValue() instanceof ConnectivityTask.ConnectivityResult) {
            markDialogShown();
            getActivityFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the subscription is sticky, a result posted while the fragment was stopped is
        // delivered as soon as it registers here.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addDisposable(RxViews.clicks(closeButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        markDialogShown();
                        getActivityFragmentManager().popBackStack();
                    }

                }));
        addDisposable(RxViews.clicks(reportButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Each click starts a new task, and its result returns through
                        // onReportResult.
                        new ConnectivityTask().executeAsync();
                    }

                }));
    }
}
