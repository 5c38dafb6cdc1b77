/*
 * Shows a phone-and-password login form, checks it when the login button is pressed and passes the
 * entered values to the host's listener, cast to LoginListener, through onLogin or
 * onForgotPassword. onViewCreated looks up the views on the activity, restores phone, password and
 * PIN switch from the bundle written by onSaveInstanceState, and wires clicks through RxViews
 * subscriptions registered with addDisposable. Before onLogin, the normalized phone is looked up
 * in UserTable's login column, and if a row comes back the user must accept a confirmation dialog
 * first. The options menu offers an email to support or the connection settings screen.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import app.db.UserTable;
import app.input.AllowedCharsFilter;
import app.input.InputMaskWatcher;
import com.melrinia.cashdesk.mobile.R;
import app.util.DialogHelper;
import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.MelriniaConnectionSettingsActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

public class LoginFragment extends BaseDisposableFragment {

    /**
     * Set only by newInstance and read by isHomeAsUpEnabled; it is a plain field, not stored in
     * arguments or saved state, so it holds only for the instance that newInstance built.
     */
    private boolean backAllowed;

    private TextView noticeText;

    private TextInputLayout phoneLayout;
    private TextInputLayout passwordLayout;

    private Switch pinSwitch;

    private TextView supportLink;


    public static LoginFragment newInstance(boolean backAllowed) {
        LoginFragment fragment = new LoginFragment();
        fragment.backAllowed = backAllowed;
        return fragment;
    }


    @Override
    protected String getTitle() {
        return getString(R.string.login_title);
    }


    @Override
    protected boolean isHomeAsUpEnabled() {
        return backAllowed;
    }


    /**
     * Initialize the options menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and menu_login is shown.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_login, container, false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Builds a mailto: ACTION_SENDTO intent; when KeyboardUtils.canResolve finds a handler,
        // the recipient, subject and body extras are added and a chooser is started through
        // App.getInstance() with FLAG_ACTIVITY_NEW_TASK rather than through this fragment's
        // activity. With no handler, the support address is shown in a message dialog instead.
        if (id == R.id.action_email_support) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_email), null));
            if (KeyboardUtils.canResolve(getActivity(), intent)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.support_email_text, getString(R.string.support_email_details)));
                App.getInstance().startActivity(Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                DialogHelper.showMessage(getActivity(), String.format("Email: %s", getString(R.string.support_email)), null);
            }

        } else if (id == R.id.action_connection_settings) {
            Intent intent = MelriniaConnectionSettingsActivity.createIntent(getActivity());
            startActivity(intent);
        }
        // Both handled items still return the base class result.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "phone", "password" and "setPin" must match the ones read back in
        // onViewCreated.
        outState.putString("phone", phoneLayout.getEditText().getText().toString());
        outState.putString("password", passwordLayout.getEditText().getText().toString());
        outState.putBoolean("setPin", pinSwitch.isChecked());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found on the activity, not on the passed view, so these ids must be unique in
        // the activity's whole layout.
        noticeText = getActivity().findViewById(R.id.notice_text);
        phoneLayout = getActivity().findViewById(R.id.phone_layout);
        passwordLayout = getActivity().findViewById(R.id.password_layout);
        pinSwitch = getActivity().findViewById(R.id.pin_switch);
        supportLink = getActivity().findViewById(R.id.support_link);

        /** Highlight the notice text after its first six characters. */
        String notice = getString(R.string.notice);
        Spannable spannable = new SpannableString(notice);
        // setSpan throws if the notice string is shorter than six characters, since the span
        // starts at index 6.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.notice_highlight)), 6, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeText.setText(spannable);

        // Only a recreated fragment gets a bundle; on first creation the fields keep their layout
        // defaults.
        if (savedInstanceState != null) {
            phoneLayout.getEditText().setText(savedInstanceState.getString("phone"));
            passwordLayout.getEditText().setText(savedInstanceState.getString("password"));
            pinSwitch.setChecked(savedInstanceState.getBoolean("setPin"));
        }

        Button loginBtn = getActivity().findViewById(R.id.login_button);

        /** Open the notice link on notice click. */
        addDisposable(RxViews.clicks(noticeText).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.notice_url)));
                // If no app can open the notice URL, the exception is logged and the tap has no
                // visible effect.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ErrorLogger.logException(e);
                }
            }
        }));

        /** Set position for phone Edit Text cursor on start. */
        phoneLayout.getEditText().setSelection(phoneLayout.getEditText().getText().length());

        // The filters below cap raw input at 16 characters and pass it through AllowedCharsFilter;
        // setFilters replaces any filters the EditText already had.
        phoneLayout.getEditText().addTextChangedListener(new InputMaskWatcher(phoneLayout.getEditText()));

        phoneLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AllowedCharsFilter()});

        InputValidator.bindErrorReset(phoneLayout);
        InputValidator.bindErrorReset(passwordLayout);

        addDisposable(RxViews.clicks(loginBtn).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                final String phone = phoneLayout.getEditText().getText().toString();
                final String password = passwordLayout.getEditText().getText().toString();
                // Each validator returns true when it found an error; |= rather than || makes all
                // three run, so every bad field shows its own message in one click.
                boolean errors = InputValidator.validateRequired(phoneLayout, getString(R.string.error_required));
                errors |= InputValidator.validateFormat(phoneLayout, getString(R.string.error_phone_format));
                errors |= InputValidator.validateRequired(passwordLayout, getString(R.string.error_required));
                if (!errors) {
                    KeyboardUtils.hideKeyboard(getView());
                    // The lookup uses the normalized phone, while onLogin receives the raw text
                    // held in phone.
                    Object user = new UserTable().findUniqueByColumn("login", StringUtils2.normalizePhone(phoneLayout.getEditText().getText().toString()));
                    // When the user already exists, Continue calls onLogin with the PIN switch
                    // state read at the moment Continue is pressed, not when login was first
                    // tapped.
                    if (user != null) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.user_exists_title))
                                .setMessage(getString(R.string.user_exists_message))
                                .setPositiveButton(getString(R.string.dialog_continue), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((LoginListener) listener).onLogin(phone, password, pinSwitch.isChecked());
                                    }
                                })
                                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel only closes the dialog; no login is started.
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    } else {
                        ((LoginListener) listener).onLogin(phone, password, pinSwitch.isChecked());
                    }
                }
            }
        }));

        /** On forgot password button click. */
        addDisposable(RxViews.clicks(getActivity().findViewById(R.id.forgot_password_button))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The phone is passed as typed, with no validation, so it may be empty.
                        String phone = phoneLayout.getEditText().getText().toString();
                        ((LoginListener) listener).onForgotPassword(phone);
                    }
                }));

        InputValidator.makeLinkable(supportLink, requireActivity(), false);
    }


    /** Callback interface for login actions. */
    public interface LoginListener {
        /**
         * phone and password arrive exactly as typed; setPin is the switch state.
         */
        void onLogin(String phone, String password, boolean setPin);

        void onForgotPassword(String phone);
    }
}
