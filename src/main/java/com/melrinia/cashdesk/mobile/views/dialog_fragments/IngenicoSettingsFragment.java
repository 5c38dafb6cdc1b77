/*
 * Finds Ingenico terminals through the bound Arcus2 service and saves the chosen one as the
 * organization's INGENICO card payment system. The service is bound in onAttach and unbound in
 * onDetach. Between onStart and onStop, a timer asks it every five seconds for available terminals
 * and passes them to onTerminalsFound on the UI thread, which fills the terminal picker and
 * reselects the stored terminal once. Save, print and report stay hidden until a terminal is
 * selected. Print and report run tasks against an unsaved system built from the current choice,
 * while save stores it, sends provider info and pops two screens. A sticky event subscriber offers
 * to save the lines of an Ingenico result.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.BaseTable;
import app.db.CardPaySystemTable;
import app.formatters.PrintSlipTypeDescriptionConverter;
import app.formatters.TerminalNameConverter;
import app.intervals.DropdownPicker;
import app.json.JsonUtils;
import app.request.CardProviderRequest;
import com.melrinia.cashdesk.mobile.R;
import app.task.SaveItemsTask;
import app.payment4.TerminalInfoTask;
import app.payment4.IngenicoReceiptEvent;
import app.payment4.IngenicoReportAction;
import app.util.DialogHelper;
import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.ru.ingenico.android.arcus2.Arcus2ServiceExtended;
import com.ru.ingenico.android.arcus2.Configuration;
import com.ru.ingenico.android.arcus2.Terminal;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IngenicoSettingsFragment extends SearchBarFragment implements ServiceConnection {


    private Button saveButton;
    private Button printButton;
    private Button reportButton;
    private DropdownPicker terminalSpinner;
    private DropdownPicker slipTypeSpinner;
    private View searchingView;
    private View terminalContentView;
    private CardPaySystem cardPaySystem;
    /**
     * Null until the service connects and again after a disconnect or detach; polling does nothing
     * while it is null.
     */
    private Arcus2ServiceExtended arcusService;
    /**
     * Exists only between onStart and onStop.
     */
    private Timer pollTimer;
    private TextInputLayout terminalLayout;
    private TextInputLayout slipTypeLayout;
    /**
     * Reset in onViewCreated. It becomes true when the stored terminal is reselected or the user
     * picks one, so later polls never change that choice.
     */
    private boolean storedSelectionApplied;

    private void bindClickListeners() {
        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                saveSettings();
            }
        }));

        addDisposable(RxViews.clicks(printButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The print and report tasks get a throwaway system built from the current
                // selection, with no slip type and no id. The isTerminalSelected guard keeps its
                // settings from being null.
                if (isTerminalSelected()) {
                    new TerminalInfoTask(getActivity(), createCardPaySystem()).executeAsync();
                }
            }
        }));

        addDisposable(RxViews.clicks(reportButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (isTerminalSelected()) {
                    new IngenicoReportAction(getActivity(), createCardPaySystem()).executeAsync();
                }
            }
        }));
    }

    private void bindViews(View view) {
        terminalLayout = (TextInputLayout) view.findViewById(R.id.til_terminal);
        saveButton = (Button) view.findViewById(R.id.submit);
        printButton = (Button) view.findViewById(R.id.print);
        reportButton = (Button) view.findViewById(R.id.report);
        searchingView = view.findViewById(R.id.searching);
        // Holds the terminal picker area, which is shown instead of searchingView once terminals
        // are found.
        terminalContentView = view.findViewById(R.id.et_terminal);
        slipTypeLayout = (TextInputLayout) view.findViewById(R.id.ti_slip_type);
        InputValidator.clearErrorOnEdit(terminalLayout);
    }

    private CardPaySystem createCardPaySystem() {
        CardPaySystem cardPaySystem = new CardPaySystem();
        cardPaySystem.setDefault(false);
        cardPaySystem.setType(CardPaySystemType.INGENICO);
        cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());
        cardPaySystem.setSettings(JsonUtils.toJson(buildIngenicoSettings()));
        return cardPaySystem;
    }

    /**
     * Returns null and marks the terminal field with an error when no terminal is chosen. The name
     * and address are both read from the selected Terminal.
     */
    private IngenicoSettings buildIngenicoSettings() {
        if (!isTerminalSelected()) {
            return null;
        }
        IngenicoSettings settings = new IngenicoSettings();
        settings.setConnectionType(IngenicoConnectionType.ARCUS);
        settings.setTerminalName(((Terminal) terminalSpinner.getSelectedItem()).getName());
        settings.setTerminalAddress(((Terminal) terminalSpinner.getSelectedItem()).getAddress());
        return settings;
    }

    /**
     * Called every 5 seconds from the poll. The stored terminal is selected once, when it is first
     * found, unless the user has already picked a terminal.
     */
    private void onTerminalsFound(Set<Terminal> terminals) {
        // Each poll replaces the picker's items with the current set; an empty or null set
        // switches back to the searching view.
        if (terminals != null && !terminals.isEmpty()) {
            List<Terminal> terminalList = new ArrayList<>(terminals);
            terminalSpinner.setItems(terminalList);
            searchingView.setVisibility(View.GONE);
            terminalContentView.setVisibility(View.VISIBLE);
            if (cardPaySystem != null && !storedSelectionApplied) {
                IngenicoSettings settings = JsonUtils.fromJson(cardPaySystem.getSettings(), IngenicoSettings.class);
                for (Terminal terminal : terminalList) {
                    // A stored terminal matches only when both its name and its address equal the
                    // saved values.
                    if (StringUtils2.areEqual(settings.getTerminalName(), terminal.getName()) && StringUtils2.areEqual(settings.getTerminalAddress(), terminal.getAddress())) {
                        terminalSpinner.setSelectedItem(terminal);
                        setButtonsVisible(true);
                        storedSelectionApplied = true;
                        break;
                    }
                }
            }
        } else {
            searchingView.setVisibility(View.VISIBLE);
            terminalContentView.setVisibility(View.GONE);
        }
    }

    /**
     * showErrorIfEmpty reports whether it showed an error, so its result is negated: true means a
     * terminal is chosen.
     */
    private boolean isTerminalSelected() {
        boolean valid = true;
        valid &= !InputValidator.showErrorIfEmpty(terminalLayout, getString(R.string.error_select_terminal));
        return valid;
    }

    public static IngenicoSettingsFragment newInstance(CardPaySystem cardPaySystem) {
        IngenicoSettingsFragment fragment = new IngenicoSettingsFragment();
        fragment.setCardPaySystem(cardPaySystem);
        return fragment;
    }

    /**
     * Returns early without saving when no terminal is chosen; the field already shows its error.
     */
    private void saveSettings() {
        IngenicoSettings settings = buildIngenicoSettings();
        if (settings == null) {
            return;
        }
        // A new system is created as non-default, with the INGENICO type and the current
        // organization. An existing system keeps these values and only gets the new slip type and
        // settings.
        if (cardPaySystem == null) {
            cardPaySystem = new CardPaySystem();
            cardPaySystem.setDefault(false);
            cardPaySystem.setType(CardPaySystemType.INGENICO);
            cardPaySystem.setOrganizationId(App.getInstance().getOrganization().getId());
        }
        cardPaySystem.setSlipType((PrintSlipType) slipTypeSpinner.getSelectedItem());
        cardPaySystem.setSettings(JsonUtils.toJson(settings));
        saveCardPaySystem();
        // The terminal name is sent as the device number.
        sendProviderInfo(CardProviderDtoType.INGENICO, ((Terminal) terminalSpinner.getSelectedItem()).getName());
        finishWithSuccess();
    }

    private void setButtonsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        reportButton.setVisibility(visibility);
        printButton.setVisibility(visibility);
        saveButton.setVisibility(visibility);
    }

    private void setCardPaySystem(CardPaySystem cardPaySystem) {
        this.cardPaySystem = cardPaySystem;
    }

    @Override
    protected String getTitle() {
        return getString(CardPaySystemType.INGENICO.resId);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Two back stack pops leave both this screen and the one below it.
     */
    private void finishWithSuccess() {
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        MessageUtils.showToast(getActivity(), getString(R.string.settings_saved));
        getActivityFragmentManager().popBackStack();
        getActivityFragmentManager().popBackStack();
    }

    private void saveCardPaySystem() {
        BaseTable table = new CardPaySystemTable();
        if (cardPaySystem.getId() != null) {
            table.update(cardPaySystem);
        } else {
            // The new id is the current millisecond time narrowed to int. Unlike the iBox Pro
            // screen, the field is not reloaded from the table after the insert.
            cardPaySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            table.insert(cardPaySystem);
        }
    }

    private void sendProviderInfo(CardProviderDtoType type, String deviceName) {
        CardProviderInfoDto info = new CardProviderInfoDto();
        info.setType(type);
        info.setDeviceNumber(deviceName);
        info.setOrganizationId(App.getInstance().getOrganization().getId());
        new CardProviderRequest(info).executeAsyncQuietly();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Intent serviceIntent = new Intent(getActivity(), Arcus2ServiceExtended.class);
        // Both the Arcus2 dialog timeout and the operation timeout are 60 seconds, and USB
        // permission is requested when the terminal is attached.
        Configuration configuration = new Configuration.Builder()
                .arcus2SoftwareEdition("NewWay")
                .arcus2SoftwareFamily(0)
                .arcus2DialogTimeout(60L, TimeUnit.SECONDS)
                .arcus2Timeout(60L, TimeUnit.SECONDS)
                .requestUsbPermissionOnAttach(Boolean.TRUE)
                .build();
        // The configuration goes to the service as a Parcelable extra under the "configuration"
        // key.
        serviceIntent.putExtra("configuration", (Parcelable) configuration);
        try {
            // BIND_AUTO_CREATE starts the service if needed. A failure to bind is only logged, and
            // arcusService then stays null.
            getActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onDetach() {
        try {
            // Unbinding is attempted even if binding failed, so an exception here is only logged.
            getActivity().unbindService(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        arcusService = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_add_card_system_connection, container, false);
        inflater.inflate(R.layout.f_add_ingenico_connection_content, (ViewGroup) view.findViewById(R.id.settings_holder));
        return view;
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onReceiptIngenicoResult(IngenicoReceiptEvent event) {
        // Removing the sticky event stops it from being delivered again after recreation.
        EventBus.getDefault().removeStickyEvent(event);
        if (StringUtils2.isNotEmpty(event.getValue())) {
            DialogHelper.showConfirmDialog(getContext(), getString(R.string.ingenico_result_prompt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The result text is split into lines, and each line becomes one item for
                    // SaveItemsTask, but only if the user confirms.
                    new SaveItemsTask(Arrays.asList(event.getValue().split("\n"))).executeAsync();
                }
            });
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        arcusService = ((Arcus2ServiceExtended.Arcus2ExtendedBinder) service).getService();
        // Debug logging follows the arcus_debug boolean resource.
        arcusService.setDebugEnabled(getResources().getBoolean(R.bool.arcus_debug));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        arcusService = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        pollTimer = new Timer();
        // The first poll runs five seconds after onStart, and then every five seconds. Each poll
        // runs on the timer thread, queries the service there and hands the set to the UI thread.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // isAdded keeps a poll from using the activity after the fragment is removed.
                if (arcusService != null && isAdded()) {
                    final Set<Terminal> terminals = arcusService.getAvailableTerminals();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onTerminalsFound(terminals);
                        }
                    });
                }
            }
        }, TimeUnit.SECONDS.toMillis(5), TimeUnit.SECONDS.toMillis(5));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling in onStop stops polling while the screen is hidden; onStart creates a new
        // timer.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindClickListeners();
        // The picker starts empty and is filled by the polls; TerminalNameConverter decides how
        // each terminal is shown.
        terminalSpinner = new DropdownPicker(new ArrayList<Terminal>(), terminalLayout, new TerminalNameConverter());
        terminalSpinner.setSelectionListener(new DropdownPicker.SelectionListener() {
            @Override
            public void onSelected(Object item) {
                onTerminalSelected((Terminal) item);
            }

            public void onTerminalSelected(Terminal terminal) {
                // A manual pick counts as applied, so later polls no longer reselect the stored
                // terminal.
                storedSelectionApplied = true;
                setButtonsVisible(true);

            }
        });
        slipTypeSpinner = new DropdownPicker(PrintSlipType.values(), slipTypeLayout, new PrintSlipTypeDescriptionConverter());
        slipTypeSpinner.setSelectedItem(PrintSlipType.TWO);
        storedSelectionApplied = false;
        if (cardPaySystem != null) {
            slipTypeSpinner.setSelectedItem(cardPaySystem.getSlipType());
        }
        // The buttons are hidden, and searching is shown, until the first non-empty poll or
        // selection.
        setButtonsVisible(false);
        terminalContentView.setVisibility(View.GONE);
        searchingView.setVisibility(View.VISIBLE);
    }

}
