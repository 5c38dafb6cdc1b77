/*
 * Edits the host, port and waiting interval of an OFD connection. onViewCreated binds views and
 * listeners, then sets visibility and field texts, either fresh or from saved state. showSettings
 * fills the form from an OfdSettings object, and collectSettings builds one back from the texts.
 * Choosing an operator name in the picker fills host and port from OfdSettings.OperatorOfdMap.
 * Editing any of the three text fields reveals the save button, whose click calls submitSettings
 * from the base class. A toggle button swaps its image and shows or hides the details panel.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import app.animation.ViewAnimator;

import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.intervals.DropdownPicker;

import com.melrinia.cashdesk.mobile.R;

import app.input.SimpleTextWatcher;

import app.util.RxViews;

public class OfdSettingsFragment2 extends OfdSettingsBaseFragment
{
	private View settingsPanel;
	private TextInputLayout ofdNameLayout;
	private View toggleButton;
	private View detailsPanel;
	private ImageSwitcher switcher;
	private TextInputLayout hostLayout;
	private TextInputLayout portLayout;
	private TextInputLayout timeoutLayout;
	private TextView messageView;
	private Button saveButton;
	private DropdownPicker ofdNamePicker;

	private void setupListeners()
	{
		// One watcher is shared by the three fields and also fires on setText, so programmatic
		// fills such as fillFromOfd show the save button too.
		SimpleTextWatcher watcher = new SimpleTextWatcher()
		{
			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				super.onTextChanged(s, start, before, count);
				saveButton.setVisibility(View.VISIBLE);
			}
		};

		hostLayout.getEditText().addTextChangedListener(watcher);
		portLayout.getEditText().addTextChangedListener(watcher);
		timeoutLayout.getEditText().addTextChangedListener(watcher);
		List<String> ofdNames = OfdSettings.OperatorOfdMap.ofdNames;
		ofdNamePicker = new DropdownPicker(ofdNames, ofdNameLayout);
		ofdNamePicker.setSelectionListener(new DropdownPicker.SelectionListener()
		{
			@Override public void onSelected(Object key)
			{
				fillFromOfd((String) key);
			}

			public void fillFromOfd(String key)
			{
				// Host and port are looked up by the operator name; the timeout field is left as
				// it is.
				String ofdHost = OfdSettings.OperatorOfdMap.getIpByName(key);
				String portStr = String.valueOf(OfdSettings.OperatorOfdMap.getPortByName(key));
				hostLayout.getEditText().setText(ofdHost);
				portLayout.getEditText().setText(portStr);
			}
		});
		View clickableArea = toggleButton;
		final Animation animationOut = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_animation_out);
		final Animation animationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_animation_in);
		addDisposable(RxViews.clicks(clickableArea).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object item) {
				// Alternates the in-animation on every click: with none set yet, the first click
				// uses animationOut, the next animationIn, and so on.
				if (switcher.getInAnimation() == null || switcher.getInAnimation().equals(animationIn)) {
					switcher.setInAnimation(animationOut);
				}
				else {
					switcher.setInAnimation(animationIn);
				}
				switcher.showNext();
				// Only GONE counts as closed; any other visibility, INVISIBLE included, is treated
				// as open and gets hidden.
				if (detailsPanel.getVisibility() == View.GONE) {
					ViewAnimator.show(detailsPanel, getActivity());
				}
				else {
					ViewAnimator.hide(detailsPanel, getActivity());
				}
			}
		}));
		addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object item) {
				submitSettings();
			}
		}));
	}

	private void bindViews(View view)
	{
		settingsPanel = view.findViewById(R.id.settingsPanel);
		ofdNameLayout = (TextInputLayout) view.findViewById(R.id.inputLayoutName);
		// With no key listener and no touch focus, the name field cannot be typed in and changes
		// only through the picker.
		ofdNameLayout.getEditText().setKeyListener(null);
		ofdNameLayout.getEditText().setFocusableInTouchMode(false);
		toggleButton = view.findViewById(R.id.togglePanel);
		detailsPanel = view.findViewById(R.id.detailsPanelLayout);
		switcher = (ImageSwitcher) view.findViewById(R.id.buttonImageSwitcher);
		hostLayout = (TextInputLayout) view.findViewById(R.id.ofd_host_layout);
		portLayout = (TextInputLayout) view.findViewById(R.id.ofd_port_layout);
		timeoutLayout = (TextInputLayout) view.findViewById(R.id.ofd_interval_wait_inspector_action_layout);
		messageView = (TextView) view.findViewById(R.id.settingsNotSetMessage);
		saveButton = (Button) view.findViewById(R.id.saveOfdSettings);
	}

	public static OfdSettingsFragment2 newInstance()
	{
		return new OfdSettingsFragment2();
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	@Override
	protected String getSubtitle()
	{
		return getString(R.string.title_settings);
	}

	@Override
	protected String getTitle()
	{
		return getString(R.string.title_ofd_set_2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.v_screen_with_buttons, container, false);
		inflater.inflate(R.layout.view_button_trip, (ViewGroup) view.findViewById(R.id.buttonPortal));
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle state)
	{
		// These keys are read back in onViewCreated; the picker selection is stored as its String
		// name.
		state.putString("text_name", (String) ofdNamePicker.getSelectedItem());
		state.putString("text_host", hostLayout.getEditText().getText().toString());
		state.putString("text_port", portLayout.getEditText().getText().toString());
		state.putString("text_time_out", timeoutLayout.getEditText().getText().toString());
		// On restore, whether the not-set message was showing decides whether the form is restored
		// or kept hidden.
		state.putBoolean("show_message", messageView.getVisibility() == View.VISIBLE);
		state.putBoolean("show_save_button", saveButton.getVisibility() == View.VISIBLE);
		super.onSaveInstanceState(state);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		setupListeners();
		// On a fresh start the form and the save button stay hidden until showSettings runs, and
		// the message keeps its layout visibility.
		if (savedInstanceState == null)
		{
			settingsPanel.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		}
		else
		{
			// A message still showing means settings were never loaded, so the panel stays hidden
			// as on a fresh start.
			if (savedInstanceState.getBoolean("show_message"))
			{
				settingsPanel.setVisibility(View.GONE);
				saveButton.setVisibility(View.GONE);
			}
			else
			{
				messageView.setVisibility(View.GONE);
				saveButton.setVisibility(savedInstanceState.getBoolean("show_save_button") ? View.VISIBLE : View.GONE);
				ofdNamePicker.setSelectedItem(savedInstanceState.getString("text_name"));
				hostLayout.getEditText().setText(savedInstanceState.getString("text_host"));
				portLayout.getEditText().setText(savedInstanceState.getString("text_port"));
				timeoutLayout.getEditText().setText(savedInstanceState.getString("text_time_out"));
			}
		}
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	@Override
	public OfdSettings collectSettings()
	{
		String host = hostLayout.getEditText().getText().toString();
		// Integer.parseInt throws NumberFormatException for empty or non-digit text; port text
		// "7777", for example, becomes 7777.
		int port = Integer.parseInt(portLayout.getEditText().getText().toString());
		int interval = Integer.parseInt(timeoutLayout.getEditText().getText().toString());
		// Only host, port and interval come from the form; the other constructor arguments are
		// passed as null or 0.
		return new OfdSettings(host, port, null, null, interval, 0, null);
	}

	@Override
	public void showSettings(OfdSettings settings)
	{
		settingsPanel.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		// Выбираем в списке ОФД по адресу хоста.
		final String name = OfdSettings.OperatorOfdMap.findNameOfdByIp(settings.getHost());
		ofdNamePicker.setSelectedItem(name);
		hostLayout.getEditText().setText(settings.getHost());
		portLayout.getEditText().setText(String.valueOf(settings.getPort()));
		timeoutLayout.getEditText().setText(String.valueOf(settings.getIntervalWaitingOfdTime()));
		// The setText calls above trigger the shared watcher and show the save button, so it is
		// hidden last; moving this line earlier would leave the button visible with unchanged
		// values.
		saveButton.setVisibility(View.GONE);
	}
}
