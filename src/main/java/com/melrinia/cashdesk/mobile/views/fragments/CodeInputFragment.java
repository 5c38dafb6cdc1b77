/*
 * Shows a confirmation step in which a session value sits in the first field and the user types a
 * repeat code in the second. It then passes the phone number, the session and the typed code to
 * the host's ConfirmListener. onViewCreated must bind the views before it attaches listeners and
 * fills the fields, because both of those steps use the layouts that bindViews looks up.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;
import com.melrinia.cashdesk.mobile.R;
import app.input.AllowedCharsFilter;
import app.input.InputMaskWatcher;
import app.util.InputValidator;
import app.util.RxViews;

public class CodeInputFragment extends BaseDisposableFragment {
    /**
     * The session value is shown in the first field and is passed back unchanged on confirm.
     */
    private String sessionId;
    private String phoneNumber;

    private TextInputLayout codeLayout;
    private TextInputLayout repeatLayout;
    private Button confirmButton;
    private TextView resendView;

    public interface ConfirmListener {
        void onCodeConfirmed(String phoneNumber, String sessionId, String repeatCode);
    }

    /**
     * This runs after the mask watcher and input filters are attached, so the session text goes
     * through them when it is set. Focus then moves to the repeat field for typing.
     */
    private void fillFields() {
        codeLayout.getEditText().setText(sessionId);
        repeatLayout.getEditText().requestFocus();
    }

    public static CodeInputFragment newInstance(String sessionId, String phoneNumber) {
        CodeInputFragment instance = new CodeInputFragment();
        // Fields are set directly; setRetainInstance in onCreate keeps them across configuration
        // changes, and the arguments bring them back to a fragment recreated from saved state.
        instance.sessionId = sessionId;
        instance.phoneNumber = phoneNumber;
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("phoneNumber", phoneNumber);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_code_input);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The fields are null when the system recreated the fragment without newInstance, or when
        // null was passed in. In that case both values are read back from the arguments.
        if (sessionId == null) {
            sessionId = getArguments().getString("sessionId");
            phoneNumber = getArguments().getString("phoneNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_code_input, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews();
        bindListeners();
        fillFields();
    }

    private void bindViews() {
        // The session field uses the phone_input id within fragment_code_input.
        codeLayout = (TextInputLayout) findView(R.id.phone_input);
        repeatLayout = (TextInputLayout) findView(R.id.repeat_code_input);
        confirmButton = (Button) findView(R.id.next_button);
        resendView = (TextView) findView(R.id.resend_text);
    }

    private void bindListeners() {

        // The validator is attached to the repeat field, while the mask and filters below go on
        // the session field.
        InputValidator.setup(repeatLayout);

        //noinspection ConstantConditions
        codeLayout.getEditText().addTextChangedListener(new InputMaskWatcher(codeLayout.getEditText()));
        //noinspection ConstantConditions
        codeLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AllowedCharsFilter()});

        addDisposable(RxViews.clicks(confirmButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // checkEmpty returns true for an empty repeat field and sets the given
                        // message on the layout. Only a non-empty code reaches the listener.
                        boolean error = InputValidator.checkEmpty(repeatLayout, getString(R.string.error_empty));

                        if (!error) {
                            ((ConfirmListener) listener).onCodeConfirmed(phoneNumber, sessionId, repeatLayout.getEditText().getText().toString());
                        }
                    }
                }));

        addDisposable(RxViews.clicks(resendView)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }));

    }
}
