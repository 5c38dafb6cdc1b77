/*
 * Creates or edits an organization's name, address and INN and hands the result to the host
 * through OrganizationListener. The organization comes from newInstance, or after recreation from
 * its JSON argument in onCreate. When an organization is present, the fields are prefilled and the
 * button is relabelled. Without edit permission the fields are also locked and the save button is
 * hidden. Typing the INN notifies the host at 10 or 12 digits and shows a progress bar meanwhile.
 * saveOrganization validates all three fields, copies their text into the DTO and submits it.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import app.cashdesk.permissions.PermissionUtils;

import com.melrinia.cashdesk.mobile.R;

import app.input.DigitsOnlyFilter;
import app.input.MaxLengthFilter;
import app.input.SimpleTextWatcher;

import app.json.JsonUtils;

import app.util.InputValidator;
import app.util.RxViews;

public class OrganizationFragment extends BaseDisposableFragment
{
	/**
	 * The listener object held by the base class is cast to this type on INN entry and on save, so
	 * it must implement it.
	 */
	public interface OrganizationListener
	{
		void onOrganizationSubmit(OrganizationDto organization);
		void onInnEntered(String inn);
	}

	private TextInputLayout nameLayout;
	private TextInputLayout addressLayout;
	private TextInputLayout innLayout;
	private Button saveButton;
	private LinearLayout innStatusPanel;
	private TextView statusText;
	private ImageView statusIcon;
	private ProgressBar progressBar;
	private OrganizationDto organization;
	private boolean canEdit;

	private void bindListeners()
	{
		addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer<Object>()
		{
			@Override public void accept(Object item)
			{
				saveOrganization();
			}
		}));
		innLayout.getEditText().addTextChangedListener(new SimpleTextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// At 12 digits, focus after the address field moves to nextFocusAfterAddress,
				// matching the prefill rule in bindViews.
				if (s.length() == 12) {
					addressLayout.getEditText().setNextFocusDownId(R.id.nextFocusAfterAddress);
				}
				// At 10 or 12 digits the host gets the INN and the progress bar replaces the
				// status panel. Any other length hides both, and the visibility check skips these
				// calls when both are already hidden.
				if (s.length() == 10 || s.length() == 12) {
					((OrganizationListener) listener).onInnEntered(s.toString());
					progressBar.setVisibility(View.VISIBLE);
					innStatusPanel.setVisibility(View.GONE);
				} else if (progressBar.getVisibility() == View.VISIBLE || innStatusPanel.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
					innStatusPanel.setVisibility(View.GONE);
				}
			}
		});
		// Only digits are accepted and input is cut at 12 characters, so 12 is the longest text
		// the watcher can see.
		innLayout.getEditText().setFilters(new InputFilter[]{
				new DigitsOnlyFilter(),
				new MaxLengthFilter(12)
		});
	}

	private void bindViews()
	{
		nameLayout = (TextInputLayout) findViewById(R.id.inputLayoutName);
		addressLayout = (TextInputLayout) findViewById(R.id.organizationAddressLayout);
		innLayout = (TextInputLayout) findViewById(R.id.organizationInnLayout);
		saveButton = (Button) findViewById(R.id.saveButton);
		innStatusPanel = (LinearLayout) findViewById(R.id.innStatusPanel);
		statusText = (TextView) findViewById(R.id.innStatusText);
		statusIcon = (ImageView) findViewById(R.id.innStatusIcon);
		progressBar = (ProgressBar) findViewById(R.id.progressLoadOrgByIns);
		// In edit mode the fields are filled before bindListeners attaches the INN watcher, so the
		// prefilled INN does not trigger onInnEntered.
		if (organization != null)
		{
			nameLayout.getEditText().setText(organization.getName());
			addressLayout.getEditText().setText(organization.getAddress());
			innLayout.getEditText().setText(organization.getInn());
			saveButton.setText(R.string.btn_save_organization_changes);
			if (organization.getInn() != null && organization.getInn().length() == 12) {
				addressLayout.getEditText().setNextFocusDownId(R.id.nextFocusAfterAddress);
			}
			// Edit rights are checked for the current user as a member of this organization's id.
			canEdit = PermissionUtils.hasMemberPermission(App.getInstance().getCurrentUser().getId(), organization.getId(), Permission.ORGANIZATIONS_EDIT);
			if (!canEdit)
			{
				saveButton.setVisibility(View.GONE);
				nameLayout.getEditText().setFocusable(false);
				addressLayout.getEditText().setFocusable(false);
				innLayout.getEditText().setFocusable(false);
			}
		}
	}

	private void saveOrganization()
	{
		InputValidator.clearError(nameLayout);
		InputValidator.clearError(addressLayout);
		InputValidator.clearError(innLayout);
		boolean hasError = false;
		String errorMessage = getString(R.string.err_message_empty_field);
		// Checks combine with |= so every field is validated and shows its own error, instead of
		// stopping at the first failure.
		hasError |= InputValidator.requireText(nameLayout, errorMessage);
		final int MIN = getResources().getInteger(R.integer.inn_min_length);
		final int MAX = getResources().getInteger(R.integer.inn_max_length);
		hasError |= InputValidator.requireText(addressLayout, errorMessage);
		// MIN and MAX come from resources, and the check below accepts only those two lengths;
		// five digits, for example, match neither, so the layout gets the min/max message.
		hasError |= InputValidator.checkLength(innLayout, getString(R.string.err_message_inn_not_exact_length, MIN), MIN);
		if (innLayout.getEditText().getText().toString().length() != MIN && innLayout.getEditText().getText().toString().length() != MAX) {
			innLayout.setError(getString(R.string.err_message_inn_need_max_length, MIN, MAX));
			hasError = true;
		}
		// Because this check runs last, any error it sets on the INN layout replaces the length
		// message set above.
		hasError |= InputValidator.requireText(innLayout, errorMessage);
		if (hasError) return;
		// In create mode a new DTO is made; in edit mode the same object is updated in place
		// before being passed on.
		if (organization == null)
		{
			organization = new OrganizationDto();
		}
		organization.setName(nameLayout.getEditText().getText().toString());
		organization.setAddress(addressLayout.getEditText().getText().toString());
		organization.setInn(innLayout.getEditText().getText().toString());
		((OrganizationListener) listener).onOrganizationSubmit(organization);
	}

	public static OrganizationFragment newInstance(OrganizationDto organization)
	{
		OrganizationFragment instance = new OrganizationFragment();
		// The edited organization is also kept in the arguments, so a fragment recreated from saved
		// state reads it back and stays in edit mode.
		instance.organization = organization;
		if (organization != null) {
			Bundle args = new Bundle();
			args.putString("organization", JsonUtils.toJson(organization));
			instance.setArguments(args);
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The field is already set when the fragment comes from newInstance. After recreation it
		// is null and is rebuilt from the JSON argument; in create mode there are no arguments, so
		// it stays null.
		if (organization == null && getArguments() != null) {
			organization = JsonUtils.fromJson(getArguments().getString("organization"), OrganizationDto.class);
		}
	}

	@Override
	protected String getTitle()
	{
		return organization != null ? organization.getName() : getString(R.string.title_add_organization);
	}

	@Override
	public int getNavigationIcon()
	{
		return R.mipmap.ic_close_white_24dp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.v_screen_organization, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);

		outstate.putString("textInputName", nameLayout.getEditText().getText().toString());
		outstate.putString("textInputAddress", addressLayout.getEditText().getText().toString());
		outstate.putString("textInputInn", innLayout.getEditText().getText().toString());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindViews();
		bindListeners();
		// Restoring text after bindListeners fires the INN watcher, so a saved 10- or 12-digit INN
		// calls onInnEntered again and shows the progress bar.
		if (savedInstanceState != null) {
			nameLayout.getEditText().setText(savedInstanceState.getString("textInputName"));
			addressLayout.getEditText().setText(savedInstanceState.getString("textInputAddress"));
			innLayout.getEditText().setText(savedInstanceState.getString("textInputInn"));
		}
	}
}
