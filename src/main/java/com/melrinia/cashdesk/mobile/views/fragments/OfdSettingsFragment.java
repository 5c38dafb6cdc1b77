/*
 * Form for OfdSettings: host, port, dns, a connection type picker and two interval fields, plus an
 * operator picker that fills host and port from OperatorOfdMap. The save button's enabled state
 * acts as the form's dirty flag: edits and picker choices enable it, showSettings disables it
 * after filling the form, and isEditable reports it. isValid checks the fields in stages before
 * collectSettings parses them into an OfdSettings. Field texts and the save flag pass through the
 * instance state bundle.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import app.animation.ViewAnimator;
import app.formatters.PairSecondConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.input.SimpleTextWatcher;
import app.util.InputValidator;
import app.util.RxViews;

import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfdSettingsFragment extends OfdSettingsBaseFragment {
	
	private TextInputLayout ofdLayout;

	private View expandButton;

	private View detailsView;

	private ImageSwitcher switcher;

	private TextInputLayout hostLayout;

	private EditText hostInput;

	private TextInputLayout portLayout;

	private EditText portInput;

	private TextInputLayout dnsLayout;

	private EditText dnsInput;

	private TextInputLayout connectionTypeLayout;

	private TextInputLayout waitingLayout;

	private EditText waitingInput;

	private TextInputLayout requestingLayout;

	private EditText requestingInput;

	private Button saveButton;

	private TextView messageView;

	private View messageContainer;

	/**
	 * Enum and label pairs in a fixed order; showSettings searches this list to select the pair
	 * that matches.
	 */
	private List connectionTypes;

	private DropdownPicker connectionAdapter;

	private DropdownPicker ofdAdapter;

	private void initSpinners() {
		connectionTypes = new ArrayList<>();
		connectionTypes.add(new Pair(OfdSettings.ConnectionType.EORS, getString(R.string.connectionTypeEors)));
		connectionTypes.add(new Pair(OfdSettings.ConnectionType.EOU, getString(R.string.connectionTypeEou)));
		connectionTypes.add(new Pair(OfdSettings.ConnectionType.ETHERNET, getString(R.string.connectionTypeEthernet)));
		connectionTypes.add(new Pair(OfdSettings.ConnectionType.GSM, getString(R.string.connectionTypeGsm)));
		connectionTypes.add(new Pair(OfdSettings.ConnectionType.WI_FI, getString(R.string.connectionTypeWifi)));

		// The picker shows each pair through PairSecondConverter, while collectSettings reads the
		// enum from the pair's first element.
		connectionAdapter = new DropdownPicker<>(connectionTypes, connectionTypeLayout, new PairSecondConverter());

		List<String> ofdNames = OfdSettings.OperatorOfdMap.ofdNames;
		ofdAdapter = new DropdownPicker<>(ofdNames, ofdLayout);
	}

	private void bindListeners() {
		Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.switch_forward);
		Animation inAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.switch_backward);

		addDisposable(RxViews.clicks(expandButton).subscribe(new Consumer() {
			@Override
			public void accept(Object event) {
				// The in-animation alternates: the first click (none set yet) uses forward, the
				// next backward, and so on, while showNext flips the icon each time.
				if (switcher.getInAnimation() == null || switcher.getInAnimation().equals(inAnimation2)) {
					switcher.setInAnimation(inAnimation);
				} else {
					switcher.setInAnimation(inAnimation2);
				}
				switcher.showNext();

				// The details panel toggles based on its current visibility, separately from the
				// icon.
				if (detailsView.getVisibility() == View.GONE) {
					ViewAnimator.show(detailsView, getActivity());
				} else {
					ViewAnimator.hide(detailsView, getActivity());
				}
			}
		}));

		// Save clicks go to the base class's submitSettings.
		addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer() {
			@Override
			public void accept(Object event) {
				submitSettings();
			}
		}));

		InputValidator.clearError(hostLayout);
		InputValidator.clearError(portLayout);
		InputValidator.clearError(dnsLayout);
		InputValidator.clearError(waitingLayout);
		InputValidator.clearError(requestingLayout);

		// One watcher is shared by all five inputs, so any text change, including setText from
		// code, enables save.
		SimpleTextWatcher watcher = new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				saveButton.setEnabled(true);
			}
		};
		hostInput.addTextChangedListener(watcher);
		portInput.addTextChangedListener(watcher);
		dnsInput.addTextChangedListener(watcher);
		waitingInput.addTextChangedListener(watcher);
		requestingInput.addTextChangedListener(watcher);

		connectionAdapter.setSelectionListener(new DropdownPicker.SelectionListener<Pair<OfdSettings.ConnectionType, String>>() {
			@Override
			public void onSelected(Pair<OfdSettings.ConnectionType, String> selectedItem) {
				onConnectionSelected(selectedItem);
			}

			public void onConnectionSelected(Pair<OfdSettings.ConnectionType, String> item) {
				saveButton.setEnabled(true);
			}
		});

		ofdAdapter.setSelectionListener(new DropdownPicker.SelectionListener<String>() {
			@Override
			public void onSelected(String s) {
				onOfdSelected(s);
			}

			public void onOfdSelected(String nameOfd) {
				// Choosing an operator overwrites host and port from OperatorOfdMap; these setText
				// calls fire the watcher and so enable save.
				hostInput.setText(OfdSettings.OperatorOfdMap.getHostByName(nameOfd));
				portInput.setText(String.valueOf(OfdSettings.OperatorOfdMap.getPortByName(nameOfd)));
				// Only the entry equal to this fixed name also opens the details panel.
				if (nameOfd.equals("Другой"))
					ViewAnimator.show(detailsView, getActivity());
			}
		});
	}

	private void findViews(View mainView2) {
		ofdLayout = mainView2.findViewById(R.id.ofdName);
		// The operator field accepts no typing and no touch focus, so it changes only through its
		// picker.
		ofdLayout.getEditText().setKeyListener(null);
		ofdLayout.getEditText().setFocusableInTouchMode(false);

		expandButton = mainView2.findViewById(R.id.expandButton);
		detailsView = mainView2.findViewById(R.id.detailsContainer);
		switcher = mainView2.findViewById(R.id.expandIcon);

		hostLayout = mainView2.findViewById(R.id.hostLayout);
		hostInput = hostLayout.getEditText();
		portLayout = mainView2.findViewById(R.id.portLayout);
		portInput = portLayout.getEditText();
		dnsLayout = mainView2.findViewById(R.id.dnsLayout);
		dnsInput = dnsLayout.getEditText();
		connectionTypeLayout = mainView2.findViewById(R.id.connectionTypeLayout);
		waitingLayout = mainView2.findViewById(R.id.waitingLayout);
		waitingInput = waitingLayout.getEditText();
		requestingLayout = mainView2.findViewById(R.id.requestingLayout);
		requestingInput = requestingLayout.getEditText();
		saveButton = mainView2.findViewById(R.id.saveButton);

		messageContainer = mainView2.findViewById(R.id.messageContainer);
		messageView = mainView2.findViewById(R.id.messageText);
	}

	public static OfdSettingsFragment newInstance() {
		return new OfdSettingsFragment();
	}

	@Override
	public boolean isValid() {
		String errorMessage = getString(R.string.requiredFieldError);
		// Required fields are checked with short-circuit OR, so only the first empty field gets
		// marked and the method stops there.
		if (InputValidator.isEmpty(hostLayout, errorMessage) ||
				InputValidator.isEmpty(portLayout, errorMessage) ||
				InputValidator.isEmpty(dnsLayout, errorMessage) ||
				InputValidator.isEmpty(waitingLayout, errorMessage) ||
				InputValidator.isEmpty(requestingLayout, errorMessage)) return false;
		String errorMessage2 = getString(R.string.maxLengthError, 0x40);
		// Host and dns are limited to 64 characters (0x40).
		if (InputValidator.isTooLong(hostLayout, errorMessage2, 0x40) ||
				InputValidator.isTooLong(dnsLayout, errorMessage2, 0x40)) return false;
		// The limits are port 0–65535, requesting 5–120 and waiting 1–5. A port of 70000 with
		// waiting 0 marks both fields, since all three range checks run.
		errorMessage2 = getString(R.string.rangeError, 0, 0xFFFF);
		// non-short-circuit OR so every field gets its error shown
		boolean result = InputValidator.isOutOfRange(portLayout, errorMessage2, 0, 0xFFFF) |
				InputValidator.isOutOfRange(requestingLayout, getString(R.string.rangeError, 5, 120), 5, 120) |
				InputValidator.isOutOfRange(waitingLayout, getString(R.string.rangeError, 1, 5), 1, 5);
		return !result;
	}

	@Override
	protected String getSubtitle() {
		return getString(R.string.ofdSubtitle);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.ofdTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_fragment, container, false);
		// The shared settings shell is inflated first, and this form is then attached into its
		// contentContainer.
		inflater.inflate(R.layout.ofd_settings_content, (ViewGroup) view.findViewById(R.id.contentContainer));
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The operator name comes from the picker's selection; the other values come from the
		// field texts.
		outState.putString("text_name", (String) ofdAdapter.getSelectedItem());
		outState.putString("text_host", hostLayout.getEditText().getText().toString());
		outState.putString("text_port", portLayout.getEditText().getText().toString());
		outState.putString("text_dns", dnsInput.getText().toString());
		outState.putString("connection_type", connectionTypeLayout.getEditText().getText().toString());
		outState.putString("interval_waiting", waitingInput.getText().toString());
		outState.putString("interval_requesting", requestingInput.getText().toString());
		outState.putBoolean("show_message", messageView.getVisibility() == View.VISIBLE);
		outState.putBoolean("show_save_button", saveButton.isEnabled());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initSpinners();
		bindListeners();
		// With no saved state, the message container is hidden and save stays disabled until an
		// edit. A saved state with the message visible takes the same path; otherwise the saved
		// flag and field texts are put back.
		if (savedInstanceState == null) {
			messageContainer.setVisibility(View.GONE);
			saveButton.setEnabled(false);
		} else if (savedInstanceState.getBoolean("show_message")) {
			messageContainer.setVisibility(View.GONE);
			saveButton.setEnabled(false);
		} else {
			messageView.setVisibility(View.GONE);
			saveButton.setEnabled(savedInstanceState.getBoolean("show_save_button"));
			ofdAdapter.setSelectedItem(savedInstanceState.getString("text_name"));
			hostInput.setText(savedInstanceState.getString("text_host"));
			portInput.setText(savedInstanceState.getString("text_port"));
			dnsInput.setText(savedInstanceState.getString("text_dns"));
			connectionTypeLayout.getEditText().setText(savedInstanceState.getString("connection_type"));
			waitingLayout.getEditText().setText(savedInstanceState.getString("interval_waiting"));
			requestingLayout.getEditText().setText(savedInstanceState.getString("interval_requesting"));
		}
	}

	@Override
	public OfdSettings collectSettings() {
		String host = hostInput.getText().toString();
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text, so isValid
		// must pass first.
		int port = Integer.parseInt(portInput.getText().toString());
		String dns = dnsInput.getText().toString();
		// Connection type is null when the picker has nothing selected.
		OfdSettings.ConnectionType connectionType = connectionAdapter.getSelectedItem() == null ? null :
				(OfdSettings.ConnectionType) ((Pair) connectionAdapter.getSelectedItem()).first;
		int intervalWaitingOfdTime = Integer.parseInt(waitingInput.getText().toString());
		int intervalRequestingFn = Integer.parseInt(requestingInput.getText().toString());
		return new OfdSettings(host, port, dns, connectionType, intervalWaitingOfdTime, intervalRequestingFn, null);
	}

	@Override
	public void showSettings(OfdSettings settings) {
		messageContainer.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		hostInput.setText(settings.getHost());
		// The operator name is looked up from the host and written straight into the field text,
		// not through the picker's selection.
		String nameOfd = OfdSettings.OperatorOfdMap.findNameOfdByHost(settings.getHost());
		ofdLayout.getEditText().setText(nameOfd);
		portInput.setText(String.format(Locale.getDefault(), "%d", settings.getPort()));
		dnsInput.setText(settings.getDns());
		// Selects the pair whose enum equals the stored type; with no match, the picker keeps its
		// previous selection.
		for (Pair<OfdSettings.ConnectionType, String> pair : (List<Pair<OfdSettings.ConnectionType, String>>) connectionTypes) {
			if (pair.first == settings.getConnectionType()) {
				connectionAdapter.setSelectedItem(pair);
			}
		}
		waitingInput.setText(String.format(Locale.getDefault(), "%d", settings.getIntervalWaitingOfdTime()));
		requestingInput.setText(String.format(Locale.getDefault(), "%d", settings.getIntervalRequestingFn()));
		// Disabling comes last because the setText calls above fire the shared watcher, which
		// enables save.
		saveButton.setEnabled(false);
	}

	@Override
	public boolean isEditable() {
		// Reports the dirty flag held in the save button's enabled state.
		return saveButton.isEnabled();
	}
}
