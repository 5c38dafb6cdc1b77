/*
 * Edits the settings of a PayMe card payment record: login, password, token, app name, a device
 * picked from PMEngine.getDevices() and a slip type. newInstanceWithSystem keeps the record in a
 * field and also as JSON in the arguments, and onCreate reads the arguments back when the field is
 * empty. onViewCreated binds the views, then either opens the Bluetooth permission dialog for a
 * brand-new screen or loads the record's settings. The dialog's onConfirmed runs restoreFields,
 * which preselects a device. A submit validates the fields, writes the settings JSON into the
 * record, saves it, registers the provider with the chosen device and pops the back stack, while
 * all five text fields are carried through saved instance state.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.CardPaySystemTable;
import app.dialog.ProgressFragment;
import app.formatters.PrintSlipTypeDescriptionConverter;
import app.intervals.DropdownPicker;
import app.json.JsonUtils;
import app.request.CardProviderRequest;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import ru.elsatra.PMCore.PMEngine;

public class PayMeSettingsFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener {
    private Toolbar toolbar9;

    private Button submitButton;
    private View progressView;
    private TextInputLayout loginLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout tokenLayout;
    private TextInputLayout appNameLayout;
    private TextInputLayout slipLayout;
    /**
     * Record being edited; it is null on a new screen until submit creates one.
     */
    private CardPaySystem paySystem;
    /**
     * Released in onDestroy when it is non-null.
     */
    private CardPaymentBase engine;
    /**
     * Picker over the device names from PMEngine.getDevices(), shown in deviceLayout;
     * restoreFields writes its selection.
     */
    private DropdownPicker deviceAdapter;
    private DropdownPicker slipTypeAdapter;

    public static PayMeSettingsFragment newInstanceWithSystem(CardPaySystem paySystem) {
        PayMeSettingsFragment fragment = PayMeSettingsFragment.newInstance();
        fragment.setPaySystem(paySystem);
        // The arguments keep the edited record for a fragment that the system recreates.
        Bundle args = new Bundle();
        args.putString("paySystem", JsonUtils.toJson(paySystem));
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated process has no retained instance; the edited record is read back from the
        // arguments.
        if (paySystem == null && getArguments() != null) {
            // With no arguments, as when the fragment comes from newInstance, paySystem stays null
            // here.
            paySystem = JsonUtils.fromJson(getArguments().getString("paySystem"), CardPaySystem.class);
        }
    }

    private String getFieldText(int id) {
        TextInputLayout textInputLayout = (TextInputLayout) findViewById2(id);
        if (textInputLayout != null) {
            return textInputLayout.getEditText().getText().toString();
        }
        return "";
    }

    private boolean submit() {
        boolean error = false;
        // The login gets a length check with the argument "7" as well as a required check. The |=
        // chain runs every validator, so each bad field is marked at once.
        error |= InputValidator.validateLength(
                (TextInputLayout) findViewById2(R.id.editTextPayMeLogin), getString(R.string.invalidLength), "7");
        error |= InputValidator.validateRequired(loginLayout, getString(R.string.fieldRequired));
        error |= InputValidator.validateRequired(passwordLayout, getString(R.string.fieldRequired));
        error |= InputValidator.validateRequired(deviceLayout, getString(R.string.fieldRequired));
        if (!error) {
            if (paySystem == null) {
                paySystem = new CardPaySystem();
            }
            paySystem.setType(CardPaySystemType.PAY_ME);
            paySystem.setSlipType((PrintSlipType) slipTypeAdapter.getSelectedItem());
            PayMeSettings settings = new PayMeSettings();
            settings.setLogin(getFieldText(R.id.editTextPayMeLogin));
            settings.setAppName(getFieldText(R.id.editTextPayMeAppName));
            // The device is read directly from deviceLayout's edit text rather than through
            // getFieldText.
            settings.setDevice(deviceLayout.getEditText().getText().toString());
            settings.setToken(getFieldText(R.id.editTextPayMeToken));
            settings.setPassword(getFieldText(R.id.editTextPayMePassword));
            paySystem.setSettings(settings.toJson());
            paySystem.setOrganizationId(App.getInstance().getOrganization().getId());
            savePaySystem();
            // The chosen device name is sent as the provider's device number.
            registerProvider(CardProviderDtoType.PAY_ME, settings.getDevice());
            finishAndPop();
            return true;
        }
        return false;
    }

    private void setPaySystem(CardPaySystem paySystem) {
        this.paySystem = paySystem;
    }

    private void showDeviceDialog() {
        // The dialog is shown with this fragment as its target; this fragment implements
        // BluetoothPermissionDialog.ConfirmListener.
        BluetoothPermissionDialog dialog = BluetoothPermissionDialog.newInstance();
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
    }

    private void finishAndPop() {
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        MessageUtils.showSuccess(getActivity(), getString(R.string.savedMessage));
        getActivityFragmentManager().popBackStack();
    }

    private void savePaySystem() {
        CardPaySystemTable cardPaySystemTable = new CardPaySystemTable();
        if (paySystem.getId() != null) {
            cardPaySystemTable.update(paySystem);
        } else {
            // A new record takes its id from the current time in milliseconds, narrowed to int.
            paySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            cardPaySystemTable.insert(paySystem);
            // After the insert, paySystem becomes the organization's default record as the table
            // returns it.
            paySystem = cardPaySystemTable.findDefaultByOrganization(
                    App.getInstance().getOrganization().getId());
        }
    }

    private void registerProvider(CardProviderDtoType type, String deviceNumber) {
        CardProviderInfoDto providerInfo = new CardProviderInfoDto();
        providerInfo.setType(type);
        providerInfo.setDeviceNumber(deviceNumber);
        providerInfo.setOrganizationId(App.getInstance().getOrganization().getId());
        // The request runs asynchronously; the screen saves and pops without waiting for it.
        new CardProviderRequest(providerInfo).executeAsyncQuietly();
    }

    private void setFieldText(int id, String text) {
        TextInputLayout textInputLayout = (TextInputLayout) findViewById2(id);
        if (textInputLayout != null) {
            textInputLayout.getEditText().setText(text);
        }
    }

    private void restoreFields() {
        // The progress view is made visible while the fields are restored and hidden afterwards.
        progressView.setVisibility(View.VISIBLE);
        loginLayout.setError(null);
        loginLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
        passwordLayout.setErrorEnabled(false);
        deviceLayout.setError(null);
        deviceLayout.setErrorEnabled(false);
        // The type check keeps settings of another payment system from being read as PayMe JSON.
        // Any other case, including no record, takes the device search below.
        if (paySystem != null && paySystem.getType() == CardPaySystemType.PAY_ME) {
            PayMeSettings settings = PayMeSettings.fromJson(paySystem.getSettings());
            setFieldText(R.id.editTextPayMeLogin, settings.getLogin());
            setFieldText(R.id.editTextPayMePassword, settings.getPassword());
            setFieldText(R.id.editTextPayMeToken, settings.getToken());
            setFieldText(R.id.editTextPayMeAppName, settings.getAppName());
            // Selects the stored device in the picker. The slip type is not set here;
            // onViewCreated sets it.
            deviceAdapter.setSelectedItem(settings.getDevice());
        } else {
            // Preselect a paired device that looks like a PayMe terminal
            for (String deviceNumber: PMEngine.getDevices()) {
                if (deviceNumber != null) {
                    if (deviceNumber.toLowerCase().contains("payme")) {
                        deviceAdapter.setSelectedItem(deviceNumber);
                    }
                }
            }
        }
        progressView.setVisibility(View.GONE);
    }

    public static PayMeSettingsFragment newInstance() {
        return new PayMeSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        inflater.inflate(R.layout.paymelayout, (ViewGroup) view.findViewById(R.id.payContent));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar9 = view.findViewById(R.id.toolbar8);
        progressView = view.findViewById(R.id.layoutPayMeProgress);
        loginLayout = (TextInputLayout) findViewById2(R.id.editTextPayMeLogin);
        passwordLayout = (TextInputLayout) findViewById2(R.id.editTextPayMePassword);
        deviceLayout = (TextInputLayout) findViewById2(R.id.textInputPayMeDevice);
        // The device field cannot take keyboard focus, so its text is not typed in directly.
        deviceLayout.getEditText().setFocusable(false);
        tokenLayout = (TextInputLayout) findViewById2(R.id.editTextPayMeToken);
        appNameLayout = (TextInputLayout) findViewById2(R.id.editTextPayMeAppName);
        slipLayout = view.findViewById(R.id.slipLayout);

        InputValidator.setupErrorClearing(loginLayout);
        InputValidator.setupErrorClearing(passwordLayout);
        InputValidator.setupErrorClearing(deviceLayout);

        submitButton = view.findViewById(R.id.fragmentPaySystemAcceptButton);
        addDisposable(RxViews.clicks(submitButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                submit();
            }
        }));

        toolbar9.setTitle(getString(CardPaySystemType.PAY_ME.resId));

        // Both pickers must exist before restoreFields runs, because it writes into deviceAdapter.
        // A new record starts with slip type TWO.
        deviceAdapter = new DropdownPicker(PMEngine.getDevices(), deviceLayout);
        slipTypeAdapter = new DropdownPicker(PrintSlipType.values(), slipLayout, new PrintSlipTypeDescriptionConverter());
        slipTypeAdapter.setSelectedItem(PrintSlipType.TWO);

        // Only a new screen, on its first creation, asks for Bluetooth. A recreated new screen
        // keeps a null record and gets its text back from onViewStateRestored alone.
        if (paySystem == null && savedInstanceState == null) {
            showDeviceDialog();
        } else if (paySystem != null) {
            PayMeSettings settings = PayMeSettings.fromJson(paySystem.getSettings());
            // The subtitle shows the stored device name with surrounding spaces trimmed.
            toolbar9.setSubtitle(settings.getDevice().trim());
            // The slip type is selected here because restoreFields leaves it unchanged.
            slipTypeAdapter.setSelectedItem(paySystem.getSlipType());
            restoreFields();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs after onViewCreated, so saved text, including the device field, replaces what
        // restoreFields loaded.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            loginLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputLogin"));
            passwordLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputPassword"));
            deviceLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputDevice"));
            tokenLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputToken"));
            appNameLayout.getEditText().setText(savedInstanceState.getString("paymeTextInputAppName"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // No record id is saved here; the record survives through the arguments instead.
        outState.putString("paymeTextInputLogin", loginLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputPassword", passwordLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputDevice", deviceLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputToken", tokenLayout.getEditText().getText().toString());
        outState.putString("paymeTextInputAppName", appNameLayout.getEditText().getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When an engine is held, a sticky ProgressFragment.Singleton event is posted on the
        // default EventBus, so a subscriber that registers later still receives it. The engine is
        // then released.
        if (engine != null) {
            EventBus.getDefault().postSticky(ProgressFragment.Singleton.INSTANCE);
            engine.release();
        }
    }

    @Override
    public void onConfirmed() {
        restoreFields();
    }
}
