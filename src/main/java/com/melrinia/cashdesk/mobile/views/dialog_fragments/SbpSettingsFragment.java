/*
 * onViewCreated binds the fields, loads the provider list from SbpProviderDao, recovers the edited
 * system from the field or by its saved id, fills the fields from its JSON settings and then
 * builds the bank dropdown from the provider names. That provider list is shared by the prefill,
 * the dropdown and buildSettings, which looks up the base URL by bank name. A submit validates and
 * builds the settings, updates or inserts the record, sends the registration, then notifies
 * observers and pops the back stack, in that order.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.InputValidator;
import app.util.RxViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.client.bean.SbpProvider;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IbankSbpSettings;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.google.android.material.textfield.TextInputLayout;

import app.intervals.DropdownPicker;
import app.request.CardProviderRequest;
import app.db.BaseTable;
import app.db.CardPaySystemTable;
import app.db.SbpProviderDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Settings screen for the IBANK_SBP payment system. It edits a new or existing CardPaySystem,
 * saves it locally, then registers the provider. The edited system's id is kept across recreation
 * through the saved instance state.
 */
public class SbpSettingsFragment extends SearchBarFragment {

	private TextInputLayout tokenField;
	private TextInputLayout deviceIdField;
	private TextInputLayout bankNameField;
	private TextInputLayout accountField;
	private Button submitButton;
	/**
	 * Null for a new system until buildSettings creates one; newInstanceWithCard or the
	 * saved-state lookup supplies an existing one.
	 */
	private CardPaySystem cardPaySystem;
	private DropdownPicker bankAdapter;
	/**
	 * Loaded in onViewCreated, which must come before any submit because buildSettings iterates
	 * it.
	 */
	private List<SbpProvider> providers;


	private void setupListeners() {

		addDisposable(RxViews.clicks(submitButton)
				.subscribe(this::onSubmitClicked));

		// Tapping the drawable hands this edit text to attachSearchField and consumes the touch;
		// the bank name field gets no such handler.
		tokenField.getEditText().setOnTouchListener(new DrawableClickListener(
				tokenField.getEditText()) {
			@Override
			public boolean onDrawableClick() {
				attachSearchField(tokenField.getEditText());
				return true;
			}
		});
		deviceIdField.getEditText().setOnTouchListener(new DrawableClickListener(
				deviceIdField.getEditText()) {
			@Override
			public boolean onDrawableClick() {
				attachSearchField(deviceIdField.getEditText());
				return true;
			}
		});

		accountField.getEditText().setOnTouchListener(new DrawableClickListener(
				accountField.getEditText()) {
			@Override
			public boolean onDrawableClick() {
				attachSearchField(accountField.getEditText());
				return true;
			}
		});
	}

	private void bindViews(View parent) {
		submitButton = parent.findViewById(R.id.id2131296422);
		tokenField = parent.findViewById(R.id.id2131297484);
		deviceIdField = parent.findViewById(R.id.id2131297391);
		bankNameField = parent.findViewById(R.id.id2131297377);
		accountField = parent.findViewById(R.id.id2131297358);
		// Errors clear as the user edits; the bank name field is neither cleared nor validated.
		InputValidator.clearErrorOnEdit(tokenField);
		InputValidator.clearErrorOnEdit(deviceIdField);
		InputValidator.clearErrorOnEdit(accountField);
	}

	private IbankSbpSettings buildSettings() {
		String fieldEmpty = getString(R.string.field_required);
		// все поля проверяются, чтобы ошибки показались сразу везде
		if (InputValidator.showErrorIfEmpty(tokenField, fieldEmpty) |
				InputValidator.showErrorIfEmpty(deviceIdField, getString(R.string.field_required)) |
				InputValidator.showErrorIfEmpty(accountField, getString(R.string.field_required))) {
			// Returns before cardPaySystem is touched, so a failed validation leaves it unchanged.
			return null;
		}

		if (cardPaySystem == null) {
			cardPaySystem = new CardPaySystem();
		}
		cardPaySystem.setType(CardPaySystemType.IBANK_SBP);
		IbankSbpSettings result = new IbankSbpSettings();
		result.setToken(tokenField.getEditText().getText().toString());
		result.setDeviceId(deviceIdField.getEditText().getText().toString());
		result.setAccount(accountField.getEditText().getText().toString());
		result.setBankName(bankNameField.getEditText().getText().toString());
		// The first provider whose name equals the chosen bank name exactly supplies the base URL;
		// with no match the base URL stays unset while the bank name is still saved.
		for (SbpProvider provider : providers) {
			if (provider.getName().equals(bankNameField.getEditText().getText().toString())) {
				result.setBaseUrl(provider.getUrl());
				break;
			}
		}

		cardPaySystem.setSettings(result.toJson());
		cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());

		return result;
	}

	/**
	 * Names keep the DAO's provider order, duplicates included.
	 */
	private List getProviderNames() {
		List list = new ArrayList();
		for (SbpProvider provider : providers) {
			list.add(provider.getName());
		}
		return list;
	}

	private void setupBankAdapter() {
		bankAdapter = new DropdownPicker(getProviderNames(), bankNameField);
	}

	private void onSubmitClicked(Object event) {
		submit();
	}

	public static SbpSettingsFragment newInstance() {
		return new SbpSettingsFragment();
	}

	public static SbpSettingsFragment newInstanceWithCard(CardPaySystem cardPaySystem) {
		SbpSettingsFragment cardSettingsFragment = new SbpSettingsFragment();
		cardSettingsFragment.setCardPaySystem(cardPaySystem);
		// Only this factory retains the instance, so the passed system survives configuration
		// changes in the field; newInstance starts empty.
		cardSettingsFragment.setRetainInstance(true);
		return cardSettingsFragment;
	}

	private void submit() {
		IbankSbpSettings settings = buildSettings();
		if (settings == null) {
			return;
		}

		saveCardPaySystem();
		// The entered device id is what is sent as the device number in the registration. The
		// request runs asynchronously, and its failures are not reported here.
		registerProvider(CardProviderDtoType.IBANK_SBP, settings.getDeviceId());
		saveAndClose();
	}

	private void setCardPaySystem(CardPaySystem cardPaySystem) {
		this.cardPaySystem = cardPaySystem;
	}

	private void saveAndClose() {
		// Saving already happened in saveCardPaySystem; this notifies observers of the card pay
		// system table's URI and pops the activity's back stack.
		App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
		getActivityFragmentManager().popBackStack();
	}

	private void saveCardPaySystem() {
		BaseTable table = new CardPaySystemTable();
		if (cardPaySystem.getId() != null) {
			table.update(cardPaySystem);
		} else {
			// A new id is the current time in milliseconds cast to int, which keeps only the low
			// 32 bits, so it can be negative; onSaveInstanceState later stores this id.
			cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
			table.insert(cardPaySystem);
		}
	}

	private void registerProvider(CardProviderDtoType type, String deviceNumber) {
		CardProviderInfoDto providerInfoDto = new CardProviderInfoDto();
		providerInfoDto.setType(type);
		providerInfoDto.setOrganizationId(App.getInstance().getOrganization().getId());
		providerInfoDto.setDeviceNumber(deviceNumber);
		new CardProviderRequest(providerInfoDto).executeAsyncQuietly();
	}

	@Override
	protected String getTitle() {
		return getString(CardPaySystemType.IBANK_SBP.resId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_base_settings, container, false);
		// With a root given, inflate attaches the SBP fields inside the shared settings layout's
		// container.
		inflater.inflate(R.layout.layout_sbp_settings, (ViewGroup) parent.findViewById(R.id.id2131296659));
		return parent;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		setupListeners();
		providers = new SbpProviderDao().selectAll();
		// A recreated process has no retained instance; the edited system is read back by its id.
		if (cardPaySystem == null && savedInstanceState != null && savedInstanceState.containsKey("cardPaySystemId")) {
			cardPaySystem = (CardPaySystem) new CardPaySystemTable().findById(String.valueOf(savedInstanceState.getInt("cardPaySystemId")));
		}
		if (cardPaySystem != null) {
			IbankSbpSettings settings = IbankSbpSettings.fromJson(cardPaySystem.getSettings());
			if (settings != null) {
				tokenField.getEditText().setText(settings.getToken());
				deviceIdField.getEditText().setText(settings.getDeviceId());
				for (SbpProvider provider : providers) {
					// The stored bank name is shown only if it still matches a loaded provider;
					// the loop has no break, so repeated names set the same text again.
					if (settings.getBankName() != null && settings.getBankName().equals(provider.getName())) {
						bankNameField.getEditText().setText(provider.getName());
					}
				}
				accountField.getEditText().setText(settings.getAccount());
			}
		}
		setupBankAdapter();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a record with an id can be looked up again, so a new, unsaved system is not
		// recovered after process recreation.
		if (cardPaySystem != null && cardPaySystem.getId() != null) {
			outState.putInt("cardPaySystemId", cardPaySystem.getId());
		}
	}

	/**
	 * Gaining search focus calls onSettingsSaved on the listener, which must implement
	 * SbpSettingsListener or the cast throws ClassCastException.
	 */
	@Override
	protected void onSearchFocused() {
		((SbpSettingsListener) listener).onSettingsSaved();
	}

	public interface SbpSettingsListener {
		void onSettingsSaved();
	}
}
