/*
 * Second registration step: it shows the phone number from a RegistrationBean, asks for a code and
 * hands a new bean to the host's RegistrationListener. onViewCreated binds the views, attaches the
 * listeners and then fills in the phone. onSubmit validates the code before it builds the result.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;
import com.melrinia.cashdesk.mobile.R;
import app.input.AllowedCharsFilter;
import app.input.InputMaskWatcher;
import app.json.JsonUtils;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.RxViews;

public class RegistrationCodeFragment extends BaseDisposableFragment {

    public interface RegistrationListener {
        void onRegistrationSubmitted(RegistrationBean bean);
    }

    private RegistrationBean registration;

    private TextInputLayout phoneLayout;
    private TextInputLayout codeLayout;
    private Button submitButton;

    /**
     * The phone is written after the mask watcher and filters are attached to its field, so they
     * process it. Focus then moves to the code field.
     */
    private void fillPhone() {
        //noinspection ConstantConditions
        phoneLayout.getEditText().setText(registration.phoneNumber);
        codeLayout.requestFocus();
    }

    public static RegistrationCodeFragment newInstance(RegistrationBean bean) {
        RegistrationCodeFragment instance = new RegistrationCodeFragment();
        // Like CodeInputFragment, the bean is kept in a field, which setRetainInstance preserves
        // across rotation, and in the arguments, which a fragment recreated from saved state gets
        // back.
        instance.registration = bean;
        Bundle args = new Bundle();
        args.putString("registration", JsonUtils.toJson(bean));
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_registration_code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (registration == null) {
            // This runs when the system recreated the fragment without newInstance. The JSON saved
            // under "registration" is parsed back into a RegistrationBean.
            registration = JsonUtils.fromJson(getArguments().getString("registration"), RegistrationBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_code, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews();
        bindListeners();
        fillPhone();
    }

    private void bindViews() {

        phoneLayout = (TextInputLayout) findView(R.id.phone_input);
        codeLayout = (TextInputLayout) findView(R.id.code_input);
        submitButton = (Button) findView(R.id.next_button);
    }

    private void bindListeners() {

        // Validation is set up on the code field, while the mask and filters below go on the phone
        // field.
        InputValidator.setup(codeLayout);

        //noinspection ConstantConditions
        phoneLayout.getEditText().addTextChangedListener(new InputMaskWatcher(phoneLayout.getEditText()));
        //noinspection ConstantConditions
        phoneLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AllowedCharsFilter()});

        addDisposable(RxViews.clicks(submitButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSubmit();
                    }
                }));

    }

    private void onSubmit() {

        // The allowed code length comes from the code_length integer resource and is also inserted
        // into the length error message.
        int maxLength = getResources().getInteger(R.integer.code_length);

        boolean error;

        error = InputValidator.checkEmpty(codeLayout, getString(R.string.error_empty));

        // |= still evaluates every later check after one fails, so an empty code also has its
        // format and length checked. error ends up true if any check returned true.
        error |= InputValidator.checkFormat(codeLayout, getString(R.string.error_format));

        error |= InputValidator.checkLength(codeLayout, getString(R.string.error_length, maxLength), maxLength);

        if (!error) {
            ((RegistrationListener) listener).onRegistrationSubmitted(
                    new RegistrationBean(registration.sessionId, registration.phoneNumber, registration.code, codeLayout.getEditText().getText().toString())
            );
            // The keyboard is hidden only after a successful submit. After a validation error it
            // stays open so the user can correct the input.
            KeyboardUtils.hideKeyboard(getView());
        }
    }
}
