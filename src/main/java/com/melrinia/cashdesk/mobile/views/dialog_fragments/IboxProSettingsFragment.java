/*
 * Edits and saves the iBox Pro card reader connection of the current organization. When the view
 * is created, the Bluetooth devices known to PaymentController and the allowed reader types are
 * loaded into dropdown pickers. updateForm then fills the fields from the stored CardPaySystem or
 * with defaults, possibly opening a Bluetooth permission dialog whose confirmation calls back into
 * onConfirmed. The submit button runs validateAndSave, which checks every field, writes the
 * settings as JSON into the CardPaySystem, stores it in CardPaySystemTable, sends provider info
 * asynchronously and pops the screen. The typed field texts survive recreation through the
 * saved-state bundle.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.intervals.DropdownPicker;
import app.db.CardPaySystemTable;
import app.db.OrganizationTable;
import app.formatters.PrintSlipTypeDescriptionConverter;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;
import app.request.CardProviderRequest;
import app.dialog.ProgressFragment;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IboxProSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import ibox.pro.sdk.external.PaymentController;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ru.elsatra.PMCore.PMEngine;

public class IboxProSettingsFragment extends SearchBarFragment implements BluetoothPermissionDialog.ConfirmListener {

    private Toolbar toolbar6;
    private View progressView;
    private TextInputLayout loginLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout ttkDeviceLayout;
    private TextInputLayout bluetoothDeviceLayout;
    private TextInputLayout readerTypeLayout;
    private TextInputLayout companyNameLayout;
    private TextInputLayout slipTypeLayout;
    private Button submitButton;
    private DropdownPicker bluetoothDeviceSpinner;
    private DropdownPicker readerTypeSpinner;
    private DropdownPicker slipTypeSpinner;
    /**
     * Maps a device name to its device; if two devices share a name, the one listed later replaces
     * the earlier one. The picker shows these names, and validateAndSave uses the map to turn the
     * chosen name back into an address.
     */
    private Map<String, BluetoothDevice> bluetoothDevicesByName;
    /**
     * The full device list in PaymentController order, which updateForm searches to match a stored
     * address.
     */
    private List<BluetoothDevice> bluetoothDevices;
    private CardPaymentBase paymentController;
    private CardPaySystem cardPaySystem;
    /**
     * Keyed by reader type display name, because pickers and fields hold names rather than enum
     * values. P17 is always present, while TTK is added only on model KS8223 or when
     * StringUtils2.isTtkSupported() is true.
     */
    private Map<String, PaymentController.ReaderType> readerTypesByName = new HashMap<>();

    /**
     * Shows the progress view and clears the errors of four fields, then fills the form either
     * from stored IBOX_PRO settings or with defaults, and finally hides the progress view. It
     * needs the pickers and bluetoothDevices to exist, so it may only run after onViewCreated has
     * built them.
     */
    private void updateForm(boolean findDevice){
        progressView.setVisibility(View.VISIBLE);
        loginLayout.setError(null);
        loginLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
        passwordLayout.setErrorEnabled(false);
        bluetoothDeviceLayout.setError(null);
        bluetoothDeviceLayout.setErrorEnabled(false);
        companyNameLayout.setError(null);
        companyNameLayout.setErrorEnabled(false);

        // A stored system of another type is ignored and the defaults branch runs instead.
        if(cardPaySystem!=null&&cardPaySystem.getType()== CardPaySystemType.IBOX_PRO) {
            //Get settings from current cardPaymentSystem
            IboxProSettings iboxproSettings = IboxProSettings.fromJson(cardPaySystem.getSettings());
            setLayoutText(R.id.iboxproTextInputLogin, iboxproSettings.getLogin());
            setLayoutText(R.id.iboxproTextInputPassword, iboxproSettings.getPassword());
            setLayoutText(R.id.iboxproTextInputCompanyName, iboxproSettings.getCompanyName());

            if(iboxproSettings.getReaderType().isTTK()){
                setLayoutText(R.id.iboxproTextInputDevice, iboxproSettings.getDevice());
                ttkDeviceLayout.setVisibility(View.VISIBLE);
            }else {
                // The stored device is an address but the picker lists names, so the address is
                // matched against the known devices. The loop has no break, so the last matching
                // device sets the name.
                for (BluetoothDevice device : bluetoothDevices) {
                    if (device.getAddress().equals(iboxproSettings.getDevice())) {
                        bluetoothDeviceSpinner.setSelectedItem(device.getName());
                    }
                }

                // No known device matched the stored address, so show the address itself
                if (bluetoothDeviceSpinner.getSelectedItem() == null) {
                    bluetoothDeviceSpinner.setSelectedItem(iboxproSettings.getDevice());
                }
                bluetoothDeviceLayout.setVisibility(View.VISIBLE);
            }
            readerTypeSpinner.setSelectedItem(iboxproSettings.getReaderType().getName());
        }else{

            // Preselect an mPOS device if one is known
            for (String name : PMEngine.getDevices()) {
                if (name != null && name.toLowerCase().contains("mpos")) {
                    bluetoothDeviceSpinner.setSelectedItem(name);
                }
            }

            // On a device whose model is KS8223, TTK is preselected and the Bluetooth field is
            // hidden, and no permission dialog is shown.
            if(Build.MODEL.equals("KS8223")) {
                readerTypeSpinner.setSelectedItem(PaymentController.ReaderType.TTK.getName());
                ttkDeviceLayout.setVisibility(View.VISIBLE);
                bluetoothDeviceLayout.setVisibility(View.GONE);
            }else {
                // onConfirmed passes false, so returning from the permission dialog does not open
                // it again.
                if(findDevice) {
                    showDeviceSearchDialog();
                }
                ttkDeviceLayout.setVisibility(View.GONE);
                bluetoothDeviceLayout.setVisibility(View.VISIBLE);
                // Default reader type
                readerTypeSpinner.setSelectedItem(PaymentController.ReaderType.P17.getName());
            }
        }
        progressView.setVisibility(View.GONE);
    }

    /**
     * No system and no retained instance, so the form always starts from defaults.
     */
    public static IboxProSettingsFragment newInstance() {
        return new IboxProSettingsFragment();
    }

    /**
     * The given system is kept as a field, not in arguments; the instance is retained so the field
     * survives recreation.
     */
    public static IboxProSettingsFragment newInstance(CardPaySystem cardPaySystem) {
        IboxProSettingsFragment fragment = new IboxProSettingsFragment();
        fragment.setCardPaySystem(cardPaySystem);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Returns the empty string when no layout with that id is found, so callers never receive
     * null.
     */
    private String getLayoutText(int layoutRes){
        TextInputLayout view = (TextInputLayout) findViewById2(layoutRes);
        if(view!=null){
            return view.getEditText().getText().toString();
        }
        return "";
    }

    /**
     * Returns false and leaves everything unsaved when any check fails. Otherwise it creates or
     * updates the system, saves it, reports the provider, closes the screen and returns true.
     */
    private boolean validateAndSave(){
        boolean invalid = false;

        String text = loginLayout.getEditText().getText().toString();
        if (!StringUtils2.isValidLogin(text)) {
            invalid = true;
            loginLayout.setError(getString(R.string.error_invalid_login));

        }

        // |= does not short-circuit, so every empty field gets its error at once. For example, an
        // empty password and an empty company name are both flagged even though the login already
        // failed.
        invalid |= InputValidator.showErrorIfEmpty(loginLayout, getString(R.string.error_required_field));
        invalid |= InputValidator.showErrorIfEmpty(passwordLayout, getString(R.string.error_required_field));
        invalid |= InputValidator.showErrorIfEmpty(readerTypeLayout, getString(R.string.error_required_field));
        invalid |= InputValidator.showErrorIfEmpty(companyNameLayout, getString(R.string.error_required_field));

        // The device check depends on the chosen reader type and is skipped when none is chosen.
        // An empty reader type field has already been flagged above.
        if(readerTypeSpinner.getSelectedItem()!=null) {
            // If reader TTK - check TTK device
            if (readerTypesByName.get(readerTypeSpinner.getSelectedItem()).isTTK()) {
                invalid |= InputValidator.showErrorIfEmpty(ttkDeviceLayout, getString(R.string.error_required_field));
            } else {
                invalid |= InputValidator.showErrorIfEmpty(bluetoothDeviceLayout, getString(R.string.error_required_field));
            }
        }

        if (invalid) {
            return false;
        }
        // A new system is only created once every check has passed.
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
        }
        cardPaySystem.setType(CardPaySystemType.IBOX_PRO);
        cardPaySystem.setSlipType((PrintSlipType) slipTypeSpinner.getSelectedItem());
        IboxProSettings settings = new IboxProSettings();
        settings.setLogin(getLayoutText(R.id.iboxproTextInputLogin));
        settings.setPassword(getLayoutText(R.id.iboxproTextInputPassword));
        settings.setCompanyName(getLayoutText(R.id.iboxproTextInputCompanyName));
        // The reader type is looked up by the field text, which the reader type picker fills with
        // the display name.
        PaymentController.ReaderType readerType = readerTypesByName.get(readerTypeLayout.getEditText().getText().toString());
        settings.setReaderType(readerType);
        String bluetoothName = null;
        if(readerType.isTTK()) {
            settings.setDevice(ttkDeviceLayout.getEditText().getText().toString());
        } else {
            bluetoothName = bluetoothDeviceLayout.getEditText().getText().toString();
            // The address is stored only when the name belongs to a listed device. A restored or
            // unknown name leaves the device unset, but it is still kept as the Bluetooth name.
            if(bluetoothDevicesByName.containsKey(bluetoothName)) {
                settings.setDevice(bluetoothDevicesByName.get(bluetoothName).getAddress());
            }
            settings.setBluetoothName(bluetoothName);
        }
        cardPaySystem.setSettings(settings.toJson());
        cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());
        // The record is saved before the provider info is sent and the screen is closed.
        // bluetoothName is null for TTK readers, so no device number is sent in that case.
        saveCardPaySystem();
        sendProviderInfo(CardProviderDtoType.IBOX_PRO, bluetoothName);
        finishWithSuccess();
        return true;
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    private void showDeviceSearchDialog()  {
        BluetoothPermissionDialog dialog = BluetoothPermissionDialog.newInstance();
        // Setting this fragment as the target lets the dialog reach onConfirmed.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivityFragmentManager(), BluetoothPermissionDialog.class.getName());
    }

    private void finishWithSuccess() {
        // Notifies observers of the card pay system table so they reload before this screen is
        // popped.
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        MessageUtils.showToast(getActivity(), getString(R.string.settings_saved));
        getActivityFragmentManager().popBackStack();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_add_card_system_connection, container, false);
        // The reader fields are inflated into settings_holder of the shared connection layout,
        // which IngenicoSettingsFragment also uses.
        inflater.inflate(R.layout.f_add_iboxpro_connection_content, (ViewGroup) view.findViewById(R.id.settings_holder));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts the sticky ProgressFragment singleton on the event bus before releasing the
        // payment controller.
        if (paymentController != null) {
            EventBus.getDefault().postSticky(ProgressFragment.Singleton.INSTANCE);
            paymentController.release();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        toolbar6 = (Toolbar) view.findViewById(R.id.toolbar6);

        progressView = view.findViewById(R.id.progressLayout);
        loginLayout = (TextInputLayout) findViewById2(R.id.iboxproTextInputLogin);
        passwordLayout = (TextInputLayout) findViewById2(R.id.iboxproTextInputPassword);
        ttkDeviceLayout = (TextInputLayout) findViewById2(R.id.iboxproTextInputDevice);
        bluetoothDeviceLayout = (TextInputLayout) findViewById2(R.id.iboxproTextInputBTDevice);
        // Non-focusable, so the device and reader type values come from the pickers rather than
        // the keyboard.
        bluetoothDeviceLayout.getEditText().setFocusable(false);
        readerTypeLayout = (TextInputLayout) findViewById2(R.id.iboxproTextInputReaderType);
        readerTypeLayout.getEditText().setFocusable(false);
        companyNameLayout = (TextInputLayout) findViewById2(R.id.iboxproTextInputCompanyName);
        slipTypeLayout = (TextInputLayout) view.findViewById(R.id.ti_slip_type);
        submitButton = (Button) view.findViewById(R.id.submit);

        InputValidator.clearErrorOnEdit(loginLayout);
        InputValidator.clearErrorOnEdit(passwordLayout);
        InputValidator.clearErrorOnEdit(bluetoothDeviceLayout);
        InputValidator.clearErrorOnEdit(readerTypeLayout);
        InputValidator.clearErrorOnEdit(companyNameLayout);

        addDisposable(RxViews.clicks(submitButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                validateAndSave();
            }
        }));

        toolbar6.setTitle(getString(CardPaySystemType.IBOX_PRO.resId));
        bluetoothDevicesByName = new HashMap<>();
        bluetoothDevices = PaymentController.getInstance().getBluetoothDevices(getActivity());
        for (BluetoothDevice bd : bluetoothDevices) {
            bluetoothDevicesByName.put(bd.getName(), bd);
        }
        // The picker lists device names in HashMap order, not in scan order.
        bluetoothDeviceSpinner = new DropdownPicker(new ArrayList<>(bluetoothDevicesByName.keySet()), bluetoothDeviceLayout);
        readerTypesByName.put(PaymentController.ReaderType.P17.getName(), PaymentController.ReaderType.P17);

        if(Build.MODEL.equals("KS8223") || StringUtils2.isTtkSupported()) {
            readerTypesByName.put(PaymentController.ReaderType.TTK.getName(), PaymentController.ReaderType.TTK);
        }

        readerTypeSpinner = new DropdownPicker(new ArrayList<>(readerTypesByName.keySet()), readerTypeLayout);
        readerTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                onReaderTypeSelected((String)item);
            }

            // Shows only the device field that fits the chosen type: a text field for TTK or the
            // Bluetooth picker for other types.
            public void onReaderTypeSelected(String name) {
                PaymentController.ReaderType readerType = readerTypesByName.get(name);
                if(readerType.isTTK()) {
                    ttkDeviceLayout.setVisibility(View.VISIBLE);
                    bluetoothDeviceLayout.setVisibility(View.GONE);
                } else {
                    ttkDeviceLayout.setVisibility(View.GONE);
                    bluetoothDeviceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        slipTypeSpinner = new DropdownPicker(PrintSlipType.values(), slipTypeLayout, new PrintSlipTypeDescriptionConverter());
        // TWO is the default slip type; a stored system replaces it a few lines below.
        slipTypeSpinner.setSelectedItem(PrintSlipType.TWO);

        // A fresh screen with no system and no saved state gets defaults and may open the
        // permission dialog. A stored system fills the form from its settings. A recreated screen
        // without a system skips updateForm and relies on onViewStateRestored for the texts.
        if (cardPaySystem == null && bundle == null) {
            updateForm(true);
        } else if (cardPaySystem != null) {
            IboxProSettings settings = IboxProSettings.fromJson(cardPaySystem.getSettings());
            // The subtitle shows the stored device value, which is a Bluetooth address or the TTK
            // device text.
            toolbar6.setSubtitle(settings.getDevice());
            slipTypeSpinner.setSelectedItem(cardPaySystem.getSlipType());
            updateForm(true);
        }

        // This runs after updateForm, so a non-null organization name replaces the company name
        // read from the stored settings.
        OrganizationTable organizationTable = new OrganizationTable();
        OrganizationDto currentOrganization = (OrganizationDto) organizationTable.findById(App.getInstance().getOrganization().getId());
        if(currentOrganization != null) {
            String companyName = currentOrganization.getName();
            if(companyName != null) {
                companyNameLayout.getEditText().setText(companyName);
            }
        }

    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Runs after onViewCreated, so the saved texts replace whatever updateForm or the
        // organization lookup put in these four fields.
        if (bundle != null) {
            loginLayout.getEditText().setText(bundle.getString("iboxproTextInputLogin"));
            passwordLayout.getEditText().setText(bundle.getString("iboxproTextInputPassword"));
            bluetoothDeviceLayout.getEditText().setText(bundle.getString("iboxproTextInputDevice"));
            companyNameLayout.getEditText().setText(bundle.getString("iboxproTextInputCompanyName"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("iboxproTextInputLogin", loginLayout.getEditText().getText().toString());
        outState.putString("iboxproTextInputPassword", passwordLayout.getEditText().getText().toString());
        // The "iboxproTextInputDevice" key holds the Bluetooth field text; the TTK device field is
        // not saved in the bundle.
        outState.putString("iboxproTextInputDevice", bluetoothDeviceLayout.getEditText().getText().toString());
        outState.putString("iboxproTextInputCompanyName", companyNameLayout.getEditText().getText().toString());
    }

    private void saveCardPaySystem() {
        CardPaySystemTable table = new CardPaySystemTable();
        if (cardPaySystem.getId() != null) {
            table.update(cardPaySystem);
        } else {
            // The new id is the current millisecond time narrowed to int, which keeps only its low
            // 32 bits.
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            table.insert(cardPaySystem);
            // After an insert, the field is replaced with the organization's default row from the
            // table, so a later save updates that row.
            cardPaySystem = table.findDefaultByOrganization(App.getInstance().getOrganization().getId());
        }
    }

    private void sendProviderInfo(CardProviderDtoType type, String deviceName) {
        CardProviderInfoDto info = new CardProviderInfoDto();
        info.setType(type);
        info.setDeviceNumber(deviceName);
        info.setOrganizationId(App.getInstance().getOrganization().getId());
        new CardProviderRequest(info).executeAsyncQuietly();
    }

    private void setLayoutText(int layoutRes, String text){
        TextInputLayout layout = (TextInputLayout) findViewById2(layoutRes);
        if(layout!=null) {
            layout.getEditText().setText(text);
        }
    }

    @Override
    public void onConfirmed() {
        updateForm(false);
    }
}
