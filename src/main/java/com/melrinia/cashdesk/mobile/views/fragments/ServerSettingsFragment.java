/*
 * Edits the server address and encryption type. The URL field is prefilled from the App preference
 * under CodePrefs.SERVER_URL. The encryption picker is preselected from the ENCRYPTION_TYPE string
 * preference. On save, if the URL is non-empty, the encryption choice is written back to
 * preferences and the URL is handed to the host's ServerListener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.EncryptionType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.CodePrefs;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.google.android.material.textfield.TextInputLayout;

import app.formatters.EncryptionTypeNameConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.RxViews;

import java.util.ArrayList;
import java.util.Arrays;

public class ServerSettingsFragment extends BaseDisposableFragment {

    public interface ServerListener {
        void onServerSaved(String serverUrl);
    }

    private TextInputLayout serverUrlLayout;
    private TextInputLayout encryptionLayout;
    private Button saveButton;

    private DropdownPicker<EncryptionType> encryptionSpinner;

    public static ServerSettingsFragment newInstance() {
        return new ServerSettingsFragment();
    }

    private void setupEncryptionSpinner() {
        ArrayList<EncryptionType> list = new ArrayList<>(Arrays.asList(EncryptionType.values()));
        encryptionSpinner = new DropdownPicker<>(list, encryptionLayout, new EncryptionTypeNameConverter(getActivity()));
        // The stored description is mapped back to an enum value by
        // EncryptionType.fromDescription. On save, the value from getDescription is written, so
        // the preference always holds a description string.
        encryptionSpinner.setSelectedItem(EncryptionType.fromDescription(AppPreferences.getStringPref(StringPref.ENCRYPTION_TYPE)));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_server_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_server_settings, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        serverUrlLayout = (TextInputLayout) findView(R.id.server_url_input);
        saveButton = (Button) findView(R.id.save_button);
        encryptionLayout = (TextInputLayout) findView(R.id.encryption_input);

        // The picker is built only after encryptionLayout has been looked up, because the picker
        // attaches to that layout.
        setupEncryptionSpinner();

        String serverUrl = App.getInstance().getPreference(CodePrefs.SERVER_URL.name());
        // If the stored URL is null or empty, the field keeps whatever text the layout defines.
        if (serverUrl != null && !serverUrl.isEmpty()) {
            //noinspection ConstantConditions
            serverUrlLayout.getEditText().setText(serverUrl);
        }

        InputValidator.setup(serverUrlLayout);

        addDisposable(RxViews.clicks(saveButton)
                .subscribe(this::onSaveClicked));
    }

    private void onSaveClicked(Object view) {

        boolean error;

        error = InputValidator.checkEmpty(serverUrlLayout, getString(R.string.error_empty));

        if (!error) {
            // Only the encryption type is saved here; the URL goes to the listener without being
            // stored by this class.
            AppPreferences.setStringPref(StringPref.ENCRYPTION_TYPE, encryptionSpinner.getSelectedItem().getDescription());
            // The keyboard is hidden before the listener is called.
            KeyboardUtils.hideKeyboard(getView());
            ((ServerListener) listener).onServerSaved(serverUrlLayout.getEditText().getText().toString());
        }
    }
}
