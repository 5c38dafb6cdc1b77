/*
 * Dialog that shows an error and a warning message, each with a checkbox to hide it, and lets the
 * user start a ResetTask or close the dialog. The send button starts the task with the error
 * checkbox's state. The task's result arrives as a sticky EventBus event, received only while the
 * dialog is registered between onStart and onStop, and a non-null message is shown in the error
 * view.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import com.melrinia.cashdesk.mobile.R;
import app.task.ResetTask;
import app.util.RxViews;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.application.App;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExitTaskDialog extends BaseDialogFragment {

    /**
     * Same default bus the subscriber uses to remove the sticky event.
     */
    private EventBus eventBus = EventBus.getDefault();
    private TextView errorView;
    private TextView warningView;
    private CheckBox hideErrorCheckBox;
    private CheckBox hideWarningCheckBox;
    private Button sendButton;
    private Button closeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature is requested here, before the dialog gets its content view, as Android
        // requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exit_task_dialog, container, false);
        errorView = view.findViewById(R.id.error_message);
        warningView = view.findViewById(R.id.warning_message);
        hideErrorCheckBox = view.findViewById(R.id.hide_error_checkbox);
        hideWarningCheckBox = view.findViewById(R.id.hide_warning_checkbox);
        sendButton = view.findViewById(R.id.send_button);
        closeButton = view.findViewById(R.id.close_button);
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitTaskFinished(ResetTask.TaskResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result.getMessage() != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(result.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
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
        addDisposable(RxViews.clicks(hideErrorCheckBox).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                errorView.setVisibility(View.GONE);
            }
        }));

        addDisposable(RxViews.clicks(hideWarningCheckBox).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                warningView.setVisibility(View.GONE);
            }
        }));

        addDisposable(RxViews.clicks(closeButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                dismiss();
            }
        }));

        addDisposable(RxViews.clicks(sendButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Each click starts a new task, passing the error checkbox's checked state at
                // click time.
                new ResetTask(hideErrorCheckBox.isChecked()).executeAsync();
            }
        }));

        // Clicks on the root view are consumed and ignored
        addDisposable(RxViews.clicks(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }));

        // Without a connection the error view and its checkbox are hidden. The warning view and
        // its checkbox are hidden here in every case.
        if (App.getInstance().getConnection() == null) {
            errorView.setVisibility(View.GONE);
            hideErrorCheckBox.setVisibility(View.GONE);
        }
        warningView.setVisibility(View.GONE);
        hideWarningCheckBox.setVisibility(View.GONE);
    }
}
