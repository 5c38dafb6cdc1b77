/*
 * A settings screen for a card terminal entry with three connection types: TCP/IP (host and port),
 * BLUETOOTH (reader type and device name) and SBP. onViewCreated looks up the views, binds the
 * buttons, builds the spinners and then restores any existing CardPaySystem into them.
 * buildSettings validates the form and writes the result into the shared cardPaySystem field; both
 * saving and the report buttons start from it. A TCP/IP save first checks the terminal connection
 * and completes through ConnectionResultCallback and SaveOnUiThread, while the other types are
 * stored at once. Bluetooth device names arrive asynchronously through onDeviceList from the
 * ManagerStateReader created in onAttach.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.R;

import app.log2.FileLogger;
import app.log2.SberbankLogger;

import app.dialog.ProgressFragment;

import app.db.CardPaySystemTable;

import app.json.JsonUtils;

import app.request.CardProviderRequest;

import app.intervals.DropdownPicker;

import app.formatters.PrintSlipTypeDescriptionConverter;
import app.formatters.ReaderTypeNameConverter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.hardware.sberbank.ReportType;
import com.melrinia.cashdesk.hardware.sberbank.SberbankClient;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.card_payment.SberbankTerminalCardPayment;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

/**
 * Implementing ConnectionReader lets readerManager send discovered device names back to
 * onDeviceList.
 */
public class SberbankSettingsDialog extends SearchBarFragment implements ConnectionReader {

    /**
     * The entry being edited. It is null on a new setup until buildSettings creates one. Each
     * successful buildSettings call overwrites its type, slip type, settings JSON and organization
     * id.
     */
    private CardPaySystem cardPaySystem;
    private TextInputLayout hostLayout;
    private TextInputLayout portLayout;
    private TextInputLayout deviceLayout;
    private TextInputLayout bluetoothLayout;
    private TextInputLayout slipTypeLayout;
    private TextInputLayout connectionTypeLayout;

    private DropdownPicker connectionTypeSpinner;
    private DropdownPicker slipTypeSpinner;

    private Button viewLogButton;
    private Button saveButton;
    private Button reconciliationButton;
    private Button testServerButton;
    private Button testBankHostButton;
    private Button printReportButton;
    private Button menuButton;

    private DropdownPicker readerTypeSpinner, deviceNameSpinner;
    /**
     * Created in onAttach, so it already exists when restoreSettings or a spinner selection calls
     * selectReaderType.
     */
    private ManagerStateReader readerManager;

    /**
     * Each subscription goes through addDisposable. All five report buttons share printReport and
     * differ only in their ReportType.
     */
    private void bindButtons() {

        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                saveSettings();
            }
        }));

        addDisposable(RxViews.clicks(viewLogButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                FileLogger logFile = SberbankLogger.instance;
                // Sharing is offered only when a log file exists; otherwise the click does
                // nothing.
                if (logFile.getLogFile().exists()) {
                    KeyboardUtils.shareFile(
                            getString(R.string.log_title),
                            getString(R.string.log_subject),
                            getString(R.string.log_text),
                            Uri.fromFile(logFile.getLogFile())
                    );
                }
            }
        }));

        addDisposable(RxViews.clicks(printReportButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                printReport(ReportType.PRINT_REPORT);
            }
        }));

        addDisposable(RxViews.clicks(menuButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                printReport(ReportType.MENU);
            }
        }));

        addDisposable(RxViews.clicks(reconciliationButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                printReport(ReportType.RESULTS_RECONCILIATION);
            }
        }));

        addDisposable(RxViews.clicks(testBankHostButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                printReport(ReportType.TEST_BANK_HOST);
            }
        }));

        addDisposable(RxViews.clicks(testServerButton).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
                printReport(ReportType.TEST_SERVER);
            }
        }));

    }

    /**
     * Must run before bindButtons, initSpinners and updateConnectionType, because they all use
     * these fields.
     */
    private void findViews(View view) {
        hostLayout = (TextInputLayout) view.findViewById(R.id.host_layout);
        portLayout = (TextInputLayout) view.findViewById(R.id.port_layout);
        connectionTypeLayout = (TextInputLayout) view.findViewById(R.id.connection_type_layout);
        bluetoothLayout = (TextInputLayout) view.findViewById(R.id.bluetooth_layout);
        deviceLayout = (TextInputLayout) view.findViewById(R.id.device_layout);
        slipTypeLayout = (TextInputLayout) view.findViewById(R.id.slip_type_layout);
        saveButton = (Button) view.findViewById(R.id.save_button);
        viewLogButton = (Button) view.findViewById(R.id.view_log_button);
        reconciliationButton = (Button) view.findViewById(R.id.reconciliation_button);
        testServerButton = (Button) view.findViewById(R.id.test_server_button);
        testBankHostButton = (Button) view.findViewById(R.id.test_bank_host_button);
        printReportButton = (Button) view.findViewById(R.id.print_report_button);
        menuButton = (Button) view.findViewById(R.id.menu_button);

        // Lets an error shown on host or port disappear as soon as the user types again.
        InputValidator.clearErrorOnInput(hostLayout);
        InputValidator.clearErrorOnInput(portLayout);

    }

    /**
     * Returns null if validation fails. Errors are combined with |= so every invalid field shows
     * its message in the same pass. For example, TCP/IP with an empty host and port 70000 flags
     * both fields. An empty port returns at once, so checkRange never sees empty text. SBP checks
     * only the connection type. Nothing in cardPaySystem changes until validation passes.
     */
    private SberbankSettings buildSettings() {
        boolean error = InputValidator.checkEmpty(connectionTypeLayout, getString(R.string.error_not_selected));
        if (connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.TCP_IP) {
            error |= InputValidator.checkEmpty(hostLayout, getString(R.string.error_required));
            if (InputValidator.checkEmpty(portLayout, getString(R.string.error_required))) {
                return null;
            }
            error |= InputValidator.checkRange(portLayout, getString(R.string.error_range, 1, 65535), 1, 65535);
        } else if (connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.BLUETOOTH) {
            error |= InputValidator.checkEmpty(bluetoothLayout, getString(R.string.error_not_selected));
            error |= InputValidator.checkEmpty(deviceLayout, getString(R.string.error_not_selected));
        }
        if (error) {
            return null;
        }

        if (cardPaySystem == null) {
            // A fresh entry has a null id, which makes persistCardPaySystem insert it rather than
            // update it.
            cardPaySystem = new CardPaySystem();
        }

        cardPaySystem.setType(CardPaySystemType.SBERBANK);
        cardPaySystem.setSlipType((PrintSlipType) slipTypeSpinner.getSelectedItem());

        final SberbankSettings settings = new SberbankSettings();

        settings.setConnectionType((SberbankConnectionType) connectionTypeSpinner.getSelectedItem());

        if (connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.TCP_IP) {
            settings.setHost(hostLayout.getEditText().getText().toString());
            settings.setPort(portLayout.getEditText().getText().toString());
        } else if (connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.BLUETOOTH) {
            settings.setReaderType((ReaderType) readerTypeSpinner.getSelectedItem());
            settings.setBluetoothDeviceName((String) deviceNameSpinner.getSelectedItem());
        } else if (connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.SBP) {
            settings.setHost(hostLayout.getEditText().getText().toString());
            settings.setPort(portLayout.getEditText().getText().toString());
            settings.setBluetoothDeviceName(App.getInstance().getApplicationContext().getString(R.string.sbp_device_name));
        }

        // The returned settings object holds the same data that is serialized here; callers use it
        // to read the host.
        cardPaySystem.setSettings(settings.toJson());
        cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());

        return settings;
    }

    private void restoreSettings() {
        final File logFile = SberbankLogger.instance.getLogFile();
        if (!logFile.exists()) {
            viewLogButton.setVisibility(View.GONE);
        }
        // A null cardPaySystem (from newInstance) means no saved settings, so the form starts with
        // no connection type selected.
        SberbankSettings settings = this.cardPaySystem == null
                ? null : SberbankSettings.fromJson(this.cardPaySystem.getSettings());

        if (this.cardPaySystem != null) {
            slipTypeSpinner.setSelectedItem(this.cardPaySystem.getSlipType());
        }

        updateConnectionType((settings == null) ? null : settings.getConnectionType());

        // Host and port are filled in after updateConnectionType because that method rewrites the
        // port text. Writing them earlier would replace the saved port with the default or with
        // empty text. A saved entry with no connection type also lands in this branch.
        if (settings == null) {
            updateConnectionType(null);
        } else if (settings.getConnectionType() == null || settings.getConnectionType() == SberbankConnectionType.TCP_IP || settings.getConnectionType() == SberbankConnectionType.SBP) {
            updateConnectionType(settings.getConnectionType());
            hostLayout.getEditText().setText(settings.getHost());
            portLayout.getEditText().setText(settings.getPort());
        } else if (settings.getConnectionType() == SberbankConnectionType.BLUETOOTH) {
            updateConnectionType(SberbankConnectionType.BLUETOOTH);
            // The device spinner may still be empty at this point. onDeviceList selects the stored
            // name again once the list arrives.
            selectReaderType(settings.getReaderType());
            deviceNameSpinner.setSelectedItem(settings.getBluetoothDeviceName());
        }

    }

    /**
     * An ABI string such as "arm64-v8a" or "armeabi-v7a" contains "arm" and gets every connection
     * type.
     */
    private void initSpinners() {
        // Non-ARM devices are offered SBP only
        connectionTypeSpinner = new DropdownPicker(Build.CPU_ABI.contains("arm") ? SberbankConnectionType.values() : new SberbankConnectionType[]{SberbankConnectionType.SBP}, connectionTypeLayout);


        // Changing the type rebuilds the field visibility and input modes through
        // updateConnectionType.
        connectionTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            public void onSelected(Object item) {
                onConnectionTypeSelected((SberbankConnectionType) item);
            }

            public void onConnectionTypeSelected(SberbankConnectionType item) {
                updateConnectionType(item);
            }
        });
        readerTypeSpinner = new DropdownPicker(new ReaderType[]{ReaderType.ICMP_UPOS, ReaderType.D200}, bluetoothLayout, new ReaderTypeNameConverter());
        readerTypeSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            public void onSelected(Object item) {
                onReaderTypeSelected((ReaderType) item);
            }

            public void onReaderTypeSelected(ReaderType item) {
                // Activates the chosen reader and shows the device field, so a device list can be
                // loaded.
                selectReaderType(item);
            }
        });
        // Starts empty; onDeviceList fills it with the names reported by readerManager.
        final List<String> emptyList = new ArrayList<>();
        deviceNameSpinner = new DropdownPicker(emptyList, deviceLayout);
        slipTypeSpinner = new DropdownPicker(PrintSlipType.values(), slipTypeLayout, new PrintSlipTypeDescriptionConverter());
        // The default for new entries. restoreSettings replaces it when an existing entry is being
        // edited.
        slipTypeSpinner.setSelectedItem(PrintSlipType.TWO);
    }

    public static SberbankSettingsDialog newInstance() {
        return new SberbankSettingsDialog();
    }

    /**
     * retainInstance keeps this fragment instance, including its cardPaySystem field, across
     * activity recreation.
     */
    public static SberbankSettingsDialog newInstanceFor(CardPaySystem cardPaySystem) {
        final SberbankSettingsDialog dialog = new SberbankSettingsDialog();
        dialog.setCardPaySystem(cardPaySystem);
        dialog.setRetainInstance(true);
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.SBERBANK.resId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        readerManager = new ManagerStateReader(context, this);
    }

    @Override
    public void onConnected(CardReader cardReader) {

    }

    @Override
    public void onConnectedError(CardReader cardReader) {

    }

    @Override
    public void onDisconnected(CardReader cardReader) {

    }

    @Override
    public void onDeviceList(List list) {
        deviceNameSpinner.setItems(list);
        if (cardPaySystem == null || connectionTypeSpinner.getSelectedItem() != SberbankConnectionType.BLUETOOTH) {
            return;
        }
        SberbankSettings settings = JsonUtils.fromJson(this.cardPaySystem.getSettings(), SberbankSettings.class);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String dev = (String) it.next();
            if (StringUtils2.areEqual(settings.getBluetoothDeviceName(), dev)) {
                deviceNameSpinner.setSelectedItem(dev);
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_container, container, false);
        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.content_container);
        inflater.inflate(R.layout.sberbank_settings, content);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews(view);
        bindButtons();
        initSpinners();
        restoreSettings();
    }

    /**
     * Shows or hides fields for the given type. TCP_IP shows numeric host and port, limits the
     * host to digits and dots, resets the port to its default, and shows the slip type and all
     * report buttons. SBP shows free-text host and port, clears the port, and hides the slip type
     * and buttons. BLUETOOTH hides host and port, still resets the port text, and shows the reader
     * field. null hides everything, including the slip type.
     */
    private void updateConnectionType(SberbankConnectionType connectionType) {
        connectionTypeSpinner.setSelectedItem(connectionType);
        boolean isBluetooth = connectionType == SberbankConnectionType.BLUETOOTH;

        final boolean tcpVisible = connectionType == SberbankConnectionType.TCP_IP || connectionType == SberbankConnectionType.SBP ? true : false;
        final boolean generalTcpVisible = connectionType == SberbankConnectionType.TCP_IP;
        hostLayout.setVisibility(tcpVisible ? View.VISIBLE : View.GONE);
        portLayout.setVisibility(tcpVisible ? View.VISIBLE : View.GONE);
        if (connectionType == SberbankConnectionType.SBP) {
            hostLayout.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            portLayout.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            hostLayout.getEditText().setHint(App.getInstance().getApplicationContext().getString(R.string.sbp_host_hint));
            portLayout.getEditText().setHint(App.getInstance().getApplicationContext().getString(R.string.sbp_port_hint));
            // Every call overwrites the port text, so callers that restore a saved port must set
            // it afterwards.
            portLayout.getEditText().setText(null);
            slipTypeLayout.setVisibility(View.GONE);
        } else {
            hostLayout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            portLayout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            hostLayout.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            hostLayout.getEditText().setHint(App.getInstance().getApplicationContext().getString(R.string.host_hint));
            portLayout.getEditText().setHint(App.getInstance().getApplicationContext().getString(R.string.port_hint));
            portLayout.getEditText().setText(App.getInstance().getApplicationContext().getString(R.string.default_tcp_port));
            slipTypeLayout.setVisibility(View.VISIBLE);
        }

        // Overrides the else branch above, which would otherwise show the slip type when no type
        // is chosen.
        if (connectionType == null) {
            slipTypeLayout.setVisibility(View.GONE);
        }

        bluetoothLayout.setVisibility(isBluetooth ? View.VISIBLE : View.GONE);
        // selectReaderType later shows the device field unconditionally once a reader type is
        // picked.
        deviceLayout.setVisibility(isBluetooth && readerTypeSpinner != null ? View.VISIBLE : View.GONE);
        viewLogButton.setVisibility(generalTcpVisible ? View.VISIBLE : View.GONE);
        reconciliationButton.setVisibility(generalTcpVisible ? View.VISIBLE : View.GONE);
        testServerButton.setVisibility(generalTcpVisible ? View.VISIBLE : View.GONE);
        testBankHostButton.setVisibility(generalTcpVisible ? View.VISIBLE : View.GONE);
        printReportButton.setVisibility(generalTcpVisible ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(generalTcpVisible ? View.VISIBLE : View.GONE);
    }

    private void selectReaderType(ReaderType readerType) {
        // Activating the reader is what leads readerManager to report device names to
        // onDeviceList.
        readerManager.activateReader(readerType);
        readerTypeSpinner.setSelectedItem(readerType);
        deviceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only for TCP_IP. For the other types buildSettings may still update cardPaySystem, but
     * nothing is sent or saved. The report is printed from the listener once the terminal reports
     * success, and the progress event is posted in both outcomes. Changes made by buildSettings
     * here are not persisted.
     */
    private void printReport(final ReportType reportType) {
        final SberbankSettings settings = buildSettings();
        if (settings == null || connectionTypeSpinner.getSelectedItem() != SberbankConnectionType.TCP_IP) {
            return;
        }
        EventBus.getDefault().post(new ProgressFragment.MessageHolder(reportType.getName()));
        final SberbankTerminalCardPayment terminal = new SberbankTerminalCardPayment(this.cardPaySystem);
        terminal.setPrinterListener(new SberbankClient.CompletionCallback() {

            public void onFinished(boolean success) {
                if (success) {
                    terminal.printReport(reportType);
                } else {
                    MessageUtils.showError(getActivity(), getString(R.string.card_does_not_support));
                }
                EventBus.getDefault().post(ProgressFragment.Singleton.INSTANCE);
            }
        });
    }

    /**
     * A TCP/IP save is asynchronous: it posts a progress message and completes in
     * ConnectionResultCallback. The other types are stored at once. The device number is the
     * Bluetooth device name for BLUETOOTH, the resource device name for SBP, and otherwise the
     * host.
     */
    private void saveSettings() {
        final SberbankSettings settings = buildSettings();
        if (settings == null) {
            return;
        }
        if (connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.TCP_IP) {
            EventBus.getDefault().post(new ProgressFragment.MessageHolder(getString(R.string.check_connection)));
            final SberbankTerminalCardPayment terminal = new SberbankTerminalCardPayment(cardPaySystem);
            terminal.setPrinterListener(new ConnectionResultCallback(this, settings));
            return;
        }
        persistCardPaySystem();
        final String deviceNumber = connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.BLUETOOTH ? settings.getBluetoothDeviceName() : connectionTypeSpinner.getSelectedItem() == SberbankConnectionType.SBP ? App.getInstance().getApplicationContext().getResources().getString(R.string.sbp_device_name) : settings.getHost();
        sendProviderInfo(CardProviderDtoType.SBERBANK, deviceNumber);
        finishAndClose();
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    /**
     * The URI notification lets observers of the card pay system table reload. Popping the back
     * stack then leaves this screen.
     */
    final void finishAndClose() {
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        MessageUtils.showMessage(getActivity(), getString(R.string.settings_saved));
        getActivityFragmentManager().popBackStack();
    }

    /**
     * Requires a non-null cardPaySystem, which a successful buildSettings guarantees. A non-null
     * id updates the existing row; a null id inserts a new one.
     */
    final void persistCardPaySystem() {
        final CardPaySystemTable table = new CardPaySystemTable();
        if (cardPaySystem.getId() != null) {
            table.update(cardPaySystem);
        } else {
            // New entries get a time-based id
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            table.insert(cardPaySystem);
            // After an insert, the field holds the organization's default entry as the table
            // returns it, so later saves in this dialog update that row.
            cardPaySystem = table.findDefaultByOrganization(App.getInstance().getOrganization().getId());
        }
    }

    /**
     * The request runs asynchronously; this method returns without waiting for a response or
     * reporting its result.
     */
    final void sendProviderInfo(CardProviderDtoType type, String deviceNumber) {
        final CardProviderInfoDto dto = new CardProviderInfoDto();
        dto.setType(type);
        dto.setDeviceNumber(deviceNumber);
        dto.setOrganizationId(App.getInstance().getOrganization().getId());
        new CardProviderRequest(dto).executeAsyncQuietly();
    }

}
