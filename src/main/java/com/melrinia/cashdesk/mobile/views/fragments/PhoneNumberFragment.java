/*
 * Collects a phone number, validates it and passes the typed text to the host's PhoneListener. An
 * optional starting number from newInstance is held in a field and written into the input once the
 * view exists. onViewCreated binds the views, then attaches the validator, mask watcher and
 * filters, and sets up formatting last. Because formatting comes last, the prefilled number passes
 * through every watcher and filter already attached.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;
import com.melrinia.cashdesk.mobile.R;
import app.input.AllowedCharsFilter;
import app.input.InputMaskWatcher;
import app.util.InputValidator;
import app.util.RxViews;

public class PhoneNumberFragment extends BaseDisposableFragment {

    public interface PhoneListener {
        void onPhoneEntered(String phone);
    }

    private TextInputLayout phoneLayout;
    private Button nextButton;
    private String phone;

    /**
     * Adds the platform phone number formatter and fills in the given number, if any. The cursor
     * is then placed after the last character, so typing continues at the end.
     */
    private void setupPhoneFormatting() {
        //noinspection ConstantConditions
        phoneLayout.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        if (phone != null) {
            phoneLayout.getEditText().setText(phone);
        }
        phoneLayout.getEditText().setSelection(phoneLayout.getEditText().length());
    }

    public static PhoneNumberFragment newInstance(String phone) {
        PhoneNumberFragment instance = new PhoneNumberFragment();
        instance.phone = phone;
        return instance;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_phone_number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_number, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews();
        bindListeners();
        setupPhoneFormatting();
    }

    private void bindViews() {
        phoneLayout = (TextInputLayout) findView(R.id.phone_input);
        nextButton = (Button) findView(R.id.next_button);
    }

    private void bindListeners() {

        InputValidator.setup(phoneLayout);

        //noinspection ConstantConditions
        phoneLayout.getEditText().addTextChangedListener(new InputMaskWatcher(phoneLayout.getEditText()));
        //noinspection ConstantConditions
        phoneLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AllowedCharsFilter()});
        addDisposable(RxViews.clicks(nextButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The non-short-circuit | runs both checks even when the first one fails,
                        // so each can set its own error. The listener is called only when both
                        // checks return false.
                        boolean error = InputValidator.checkPhone(phoneLayout, getString(R.string.error_phone)) |
                                InputValidator.checkEmpty(phoneLayout, getString(R.string.error_empty));

                        if (!error) {
                            //noinspection ConstantConditions
                            ((PhoneListener) listener).onPhoneEntered(phoneLayout.getEditText().getText().toString());
                        }
                    }
                }));
    }
}
