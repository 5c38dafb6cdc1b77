/*
 * Shows a login form whose two fields are prefilled from the current user's stored record, and
 * passes the entered pair to the host through the inherited listener cast to LoginListener.
 * onViewCreated binds the views, fills the fields, and subscribes to both button clicks. The login
 * click validates that both fields are non-empty before hiding the keyboard and calling onLogin.
 * The cancel click calls onCancel without any checks.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.google.android.material.textfield.TextInputLayout;

import app.db.UserTable;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.RxViews;

public class LoginFragment2 extends BaseDisposableFragment {
	private TextInputLayout loginLayout;
	private TextInputLayout passwordLayout;
	private Button loginButton;
	private Button cancelButton;

	public interface LoginListener {
		void onLogin(String login, String password);

		void onCancel();
	}

	/**
	 * The inherited listener must implement LoginListener, or this cast throws ClassCastException;
	 * the same holds in onLoginClicked.
	 */
	private void onCancelClicked(Object object) {
		((LoginListener) listener).onCancel();
	}

	public static LoginFragment2 newInstance() {
		return new LoginFragment2();
	}

	private void onLoginClicked(Object object) {
		String login = loginLayout.getEditText().getText().toString();
		String password = passwordLayout.getEditText().getText().toString();
		// The non-short-circuit | runs both validators, so both empty fields show their error at
		// once; with || the password error would stay hidden while login is empty. When either
		// field is empty, nothing else happens.
		if ((InputValidator.showErrorIfEmpty(loginLayout, getString(R.string.requiredFieldError)) | InputValidator.showErrorIfEmpty(passwordLayout,
						getString(R.string.requiredFieldError)))) {
		} else {
			KeyboardUtils.hideKeyboard(getView());
			((LoginListener) listener).onLogin(login, password);
		}
	}

	@Override
	protected String getTitle() {
		return getString(R.string.communalLoginTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.communal_login_layout, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current text under the "login" and "password" keys that onViewCreated reads
		// back when the view is recreated.
		outState.putString("login", loginLayout.getEditText().getText()
				.toString());
		outState.putString("password", passwordLayout.getEditText().getText()
				.toString());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loginLayout = (TextInputLayout) findViewById2(R.id.loginInput);
		passwordLayout = (TextInputLayout) findViewById2(R.id.passwordInput);
		loginButton = (Button) findViewById2(R.id.loginButton);
		cancelButton = (Button) findViewById2(R.id.cancelButton);
		if (savedInstanceState != null) {
			loginLayout.getEditText().setText(savedInstanceState.getString(
					"login"));
			passwordLayout.getEditText().setText(savedInstanceState
					.getString("password"));
		}

        // Looks up the user row whose _id column equals the current user id kept in preferences;
        // its stored login and password become the field values below.
        UserInfoDto userInfoDtos = new UserTable().findUniqueByColumn("_id", AppPreferences.getStringPref(StringPref.CURRENT_USER_ID));

		loginLayout.getEditText().setText(userInfoDtos.getCommunalLogin());
		passwordLayout.getEditText().setText(userInfoDtos.getCommunalPassword());

		// Puts the cursor after the last character of the prefilled login.
		loginLayout.getEditText().setSelection(loginLayout.getEditText().getText().length());
		InputValidator.clearErrorOnChange(loginLayout);
		InputValidator.clearErrorOnChange(passwordLayout);
		// Subscriptions go through addDisposable so that the base fragment holds them and can
		// dispose of them.
		addDisposable(RxViews.clicks(loginButton).subscribe(o -> onLoginClicked(o)));
		addDisposable(RxViews.clicks(cancelButton).subscribe(o -> onCancelClicked(o)));
	}
}
