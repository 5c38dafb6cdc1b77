/*
 * Edits OFD connection settings through an operator picker, host, port and timeout fields, a
 * message area and a save button. onViewCreated binds the views, then sets up listeners, then
 * restores saved state. Picking an operator fills the host, or its IP in IP mode, and the port
 * from OperatorOfdMap, and any text change reveals the save button. Saving calls submitSettings,
 * which always passes the result of collectSettings on, because isValid returns true. showSettings
 * displays existing settings and hides the save button again.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.input.SimpleTextWatcher;
import app.util.StringUtils2;
import app.util.RxViews;

/**
 * Фрагмент для ввода конфигурации ОФД.
 */
public class OfdSettingsFragment4 extends OfdSettingsBaseFragment {

    private TextInputLayout ofdNameLayout;
    private DropdownPicker ofdSelector;
    private EditText hostEdit;
    private EditText portEdit;
    private EditText timeoutEdit;
    private TextView messageText;
    private Button saveButton;
    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    private TextInputLayout timeoutLayout;
    private View messageContainer;

    public static OfdSettingsFragment4 newInstance() {
        return new OfdSettingsFragment4();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.ofd_subtitle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.ofd_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared settings frame is inflated first, then the OFD content is inflated into its
        // content_frame. Passing that frame as root attaches the content to it.
        View rootView = inflater.inflate(R.layout.fragment_ofd_settings, container, false);
        ViewGroup frame = rootView.findViewById(R.id.content_frame);
        inflater.inflate(R.layout.layout_ofd_settings_content, frame);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the picker's item as a String, the raw field texts, and whether the message and
        // save button were visible. All these views must be bound by then, since they are read
        // without null checks.
        outState.putString("text_name", (String) ofdSelector.getSelectedItem());
        outState.putString("text_host", hostEdit.getText().toString());
        outState.putString("text_port", portEdit.getText().toString());
        outState.putString("text_time_out", timeoutEdit.getText().toString());
        outState.putBoolean("show_message", messageText.getVisibility() == View.VISIBLE);
        outState.putBoolean("show_save_button", saveButton.getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // bindViews must come first, because setupListeners attaches watchers to the bound fields
        // and builds the picker on ofdNameLayout.
        setupListeners();

        // With no saved state, the message container and save button start hidden. When the
        // message was showing they are hidden too, and the saved values are not written back.
        // Otherwise the message text is hidden, the save button's visibility is restored, and the
        // saved name, host, port and timeout are put back.
        if (savedInstanceState == null) {
            messageContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else if (savedInstanceState.getBoolean("show_message")) {
            messageContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.GONE);
            saveButton.setVisibility(savedInstanceState.getBoolean("show_save_button") ? View.VISIBLE : View.GONE);
            ofdSelector.setSelectedItem(savedInstanceState.getString("text_name"));
            hostEdit.setText(savedInstanceState.getString("text_host"));
            portEdit.setText(savedInstanceState.getString("text_port"));
            timeoutEdit.setText(savedInstanceState.getString("text_time_out"));
        }
    }

    private void setupListeners() {
        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
                submitSettings();
            }
        }));

        // One watcher is shared by the three fields. Any change, including one made by setText,
        // makes the save button visible.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
                saveButton.setVisibility(View.VISIBLE);
            }
        };

        hostEdit.addTextChangedListener(watcher);
        portEdit.addTextChangedListener(watcher);
        timeoutEdit.addTextChangedListener(watcher);
        ofdSelector = new DropdownPicker(OfdSettings.OperatorOfdMap.ofdNames, ofdNameLayout);
        ofdSelector.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                fillFromOfd((String) item);
            }

            // Fills host and port for the chosen operator. These setText calls fire the watcher,
            // so choosing an operator also shows the save button.
            public void fillFromOfd(String ofdName) {
                if (!StringUtils2.isIpMode()) {
                    hostEdit.setText(OfdSettings.OperatorOfdMap.getHostByName(ofdName));
                } else {
                    hostEdit.setText(OfdSettings.OperatorOfdMap.getIpByName(ofdName));
                }
                portEdit.setText(String.valueOf(OfdSettings.OperatorOfdMap.getPortByName(ofdName)));
            }
        });
    }

    private void bindViews(View parent) {
        ofdNameLayout = parent.findViewById(R.id.layout_name);
        // The name field accepts no typing and no touch focus, so its value comes only from the
        // picker.
        ofdNameLayout.getEditText().setKeyListener(null);
        ofdNameLayout.getEditText().setFocusableInTouchMode(false);
        hostLayout = parent.findViewById(R.id.layout_ofd_host);
        hostEdit = hostLayout.getEditText();
        portLayout = parent.findViewById(R.id.layout_ofd_port);
        portEdit = portLayout.getEditText();
        timeoutLayout = parent.findViewById(R.id.layout_ofd_timeout);
        timeoutEdit = timeoutLayout.getEditText();
        messageContainer = parent.findViewById(R.id.ofd_message_container);
        messageText = parent.findViewById(R.id.ofd_message);
        saveButton = parent.findViewById(R.id.button_save);
    }

    @Override
    public OfdSettings collectSettings() {
        final String host = hostEdit.getText().toString();
        // Port and timeout go through Integer.parseInt, so an empty or non-numeric entry throws
        // NumberFormatException. isValid returns true, so nothing checks them before this point.
        final int port = Integer.parseInt(portEdit.getText().toString());
        final int timeout = Integer.parseInt(timeoutEdit.getText().toString());
        return new OfdSettings(host, port, null, null,
                timeout, 0, null);
    }

    @Override
    public void showSettings(OfdSettings ofdSettings) {
        messageContainer.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        hostEdit.setText(ofdSettings.getHost());
        portEdit.setText(String.valueOf(ofdSettings.getPort()));
        timeoutEdit.setText(String.valueOf(ofdSettings.getIntervalWaitingOfdTime()));

        String ofdName;

        // Matches fillFromOfd: in IP mode the stored host is looked up among operator IPs,
        // otherwise among host names.
        if (!StringUtils2.isIpMode()) {
            ofdName = OfdSettings.OperatorOfdMap.findNameOfdByHost(ofdSettings.getHost());
        } else {
            ofdName = OfdSettings.OperatorOfdMap.findNameOfdByIp(ofdSettings.getHost());
        }

        ofdSelector.setSelectedItem(ofdName);
        // The save button is hidden last because the setText calls above fire the watcher, which
        // makes it visible.
        saveButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
