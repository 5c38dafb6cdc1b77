/*
 * Form for picking an entry from OfdSettings.OperatorOfdMap and editing its host, port and inn,
 * hosted by KkmOfdSettingsActivity. onCreateView nests the content layout inside a shared frame.
 * onViewCreated binds the views, attaches listeners, and then either hides the message and save
 * button on a fresh start or restores the fields from the saved bundle. Choosing a dropdown entry
 * fills all three fields from the map, and any text change reveals the save button; that
 * visibility is also what isEditable reports. Saving checks the inn length before submitSettings,
 * and showSettings loads stored settings into the form and hides the save button again.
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

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.views.KkmOfdSettingsActivity;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.intervals.DropdownPicker;

import app.input.SimpleTextWatcher;

import com.melrinia.cashdesk.mobile.R;

import app.animation.ViewAnimator;

import app.util.InputValidator;
import app.util.StringUtils2;
import app.util.RxViews;

public class OfdSettingsFragment3 extends OfdSettingsBaseFragment {
    private TextInputLayout ofdNameLayout;
    private TextView messageText;
    private ImageSwitcher switcher;
    private View expandableView;
    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    /**
     * Created in bindEvents rather than bindViews, so it exists only after onViewCreated.
     */
    private DropdownPicker ofdDropdown;
    private Button saveButton;
    private TextInputLayout innLayout;
    /**
     * Cast in onViewCreated before bindEvents, which reads its kkt type.
     */
    private KkmOfdSettingsActivity activity;
    private View connectButtonView;
    private View messageContainer;

    private void bindEvents() {
        // One watcher is shared by all three fields, and any text change shows the save button,
        // including setText from the dropdown, from restore or from showSettings.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                saveButton.setVisibility(View.VISIBLE);
            }
        };

        hostLayout.getEditText().addTextChangedListener(textWatcher);
        portLayout.getEditText().addTextChangedListener(textWatcher);
        innLayout.getEditText().addTextChangedListener(textWatcher);

        InputValidator.attach(innLayout);

        List<String> ofdNames = OfdSettings.OperatorOfdMap.ofdNames;
        // The dropdown offers only the map's name list and writes into ofdNameLayout, whose text
        // bindViews made non-typeable.
        ofdDropdown = new DropdownPicker(ofdNames, ofdNameLayout);
        ofdDropdown.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object value) {
                fillFields((String) value);
            }

            // Each setText fires the shared watcher, so choosing an entry also reveals the save
            // button.
            public void fillFields(String value) {
                hostLayout.getEditText().setText(OfdSettings.OperatorOfdMap.getIpByName(value));
                portLayout.getEditText().setText(String.valueOf(OfdSettings.OperatorOfdMap.getPortByName(value)));
                innLayout.getEditText().setText(OfdSettings.OperatorOfdMap.getInnByName(value));
            }
        });

        // Both animations are loaded once and compared by reference in the click handler to tell
        // which one was used last.
        final Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_animation);
        final Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_animation);

        addDisposable(RxViews.clicks(connectButtonView).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                // A null in-animation means this is the first click, which gets showAnimation;
                // after that, clicks alternate between the two animations, and showNext flips the
                // switcher's image each time.
                if (switcher.getInAnimation() == null || switcher.getInAnimation().equals(hideAnimation)) {
                    switcher.setInAnimation(showAnimation);
                } else {
                    switcher.setInAnimation(hideAnimation);
                }
                switcher.showNext();

                // The expandable section opens from GONE and closes otherwise, in step with the
                // image flip.
                if (expandableView.getVisibility() == View.GONE) {
                    ViewAnimator.show(expandableView, getActivity());
                } else {
                    ViewAnimator.hide(expandableView, getActivity());
                }
            }
        }));

        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                // The inn is accepted only when its length equals exactly one of the two resource
                // lengths. Any other length, including empty text, sets the error and skips
                // submitSettings.
                int minLength = getResources().getInteger(R.integer.innLengthShort);
                int maxLength = getResources().getInteger(R.integer.innLengthLong);
                if (innLayout.getEditText().getText().toString().length() != minLength &&
                        innLayout.getEditText().getText().toString().length() != maxLength) {

                    // Both lengths are passed as format arguments, so the message names the two
                    // allowed sizes.
                    String error = getString(R.string.innLengthError, minLength, maxLength);
                    innLayout.setError(error);
                } else {
                    submitSettings();
                }
            }
        }));

        // For the ASTRAL kkt type the dropdown and all three fields are disabled, while the
        // connect toggle and the save button keep working.
        if (activity.getKktType() == KktType.ASTRAL) {
            ofdDropdown.setEnabled(false);
            hostLayout.getEditText().setEnabled(false);
            portLayout.getEditText().setEnabled(false);
            innLayout.getEditText().setEnabled(false);
        }
    }

    /**
     * Must run before bindEvents, which uses the views assigned here.
     */
    private void bindViews(View rootView) {
        messageContainer = rootView.findViewById(R.id.messageContainer);
        ofdNameLayout = rootView.findViewById(R.id.ofdNameLayout);
        // With the key listener removed and touch focus off, the name field shows text but cannot
        // be typed into, so only the dropdown changes it.
        ofdNameLayout.getEditText().setKeyListener(null);
        ofdNameLayout.getEditText().setFocusableInTouchMode(false);
        connectButtonView = rootView.findViewById(R.id.connectButton);
        expandableView = rootView.findViewById(R.id.expandableView);
        switcher = rootView.findViewById(R.id.imageSwitcher);
        hostLayout = rootView.findViewById(R.id.hostLayout);
        portLayout = rootView.findViewById(R.id.portLayout);
        innLayout = rootView.findViewById(R.id.innLayout);
        messageText = rootView.findViewById(R.id.messageText);
        saveButton = rootView.findViewById(R.id.saveButton);
    }

    public static OfdSettingsFragment3 newInstance() {
        return new OfdSettingsFragment3();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.settingsSubtitle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.settingsTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer frame is returned unattached for the fragment manager, while the content is
        // inflated into its contentContainer and attached right away, because a parent is passed.
        View rootView = inflater.inflate(R.layout.ofd_settings_view, container, false);
        inflater.inflate(R.layout.ofd_settings_content, (ViewGroup)rootView.findViewById(R.id.contentContainer));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here are the ones onViewCreated reads back on restore.
        outState.putString("text_name", (String) ofdDropdown.getSelectedItem());
        outState.putString("text_host", hostLayout.getEditText().getText().toString());
        outState.putString("text_port", portLayout.getEditText().getText().toString());
        outState.putString("text_inn", innLayout.getEditText().getText().toString());
        outState.putBoolean("show_message", messageText.getVisibility() == View.VISIBLE);
        outState.putBoolean("show_save_button", saveButton.getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        activity = (KkmOfdSettingsActivity) getActivity();

        bindViews(rootView);
        bindEvents();

        // On a fresh start the message area and save button stay hidden until showSettings or an
        // edit reveals them.
        if (savedInstanceState == null) {
            messageContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            // When show_message was saved as true, the message area and save button are hidden as
            // on a fresh start and the field texts are not restored; otherwise the saved name and
            // texts are put back.
            if (savedInstanceState.getBoolean("show_message")) {
                messageContainer.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.GONE);
                saveButton.setVisibility(savedInstanceState.getBoolean("show_save_button")
                        ? View.VISIBLE : View.GONE);
                ofdDropdown.setSelectedItem(savedInstanceState.getString("text_name"));
                hostLayout.getEditText().setText(savedInstanceState.getString("text_host"));
                portLayout.getEditText().setText(savedInstanceState.getString("text_port"));
                innLayout.getEditText().setText(savedInstanceState.getString("text_inn"));
            }
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for an empty or non-numeric port, so callers
     * get an exception, not a default port.
     */
    @Override
    public OfdSettings collectSettings() {
        String host = hostLayout.getEditText().getText().toString();
        int port = Integer.parseInt(portLayout.getEditText().getText().toString());
        String inn = innLayout.getEditText().getText().toString();
        String name = (String) ofdDropdown.getSelectedItem();

        return new OfdSettings(name, inn, host, port);
    }

    @Override
    public void showSettings(OfdSettings settings) {
        // The message container is shown while the text inside it stays hidden.
        messageContainer.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);

        // The name is resolved in up to three steps: a lookup of the host by IP, then by host
        // name, then the fixed "Другой" entry. Each later step runs only while the dropdown
        // selection is still blank.
        String ofdName = OfdSettings.OperatorOfdMap.findNameOfdByIp(settings.getHost());
        if (ofdName != null) {
            ofdDropdown.setSelectedItem(ofdName);
        }

        if (StringUtils2.isBlank(ofdDropdown.getSelectedItem())) {
            String ofdName2 = OfdSettings.OperatorOfdMap.findNameOfdByHost(settings.getHost());
            if (ofdName2 != null) {
                ofdDropdown.setSelectedItem(ofdName2);
            }
        }

        if (StringUtils2.isBlank(ofdDropdown.getSelectedItem())) {
            ofdDropdown.setSelectedItem("Другой");
        }

        hostLayout.getEditText().setText(settings.getHost());
        portLayout.getEditText().setText(String.valueOf(settings.getPort()));
        innLayout.getEditText().setText(settings.getInn());
        // Must stay after the setText calls above, because each of them fires the shared watcher,
        // which would otherwise leave the save button visible.
        saveButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isEditable() {
        // The save button's visibility doubles as the unsaved-changes flag: it is visible after
        // any field change and hidden after showSettings or a fresh start.
        return saveButton.getVisibility() == View.VISIBLE;
    }
}
