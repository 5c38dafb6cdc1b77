/*
 * Edits the settings of a Raiffeisen card payment record: a merchant id, a secret key and a
 * connection type chosen from BuildType. onViewCreated binds the views, wires the listeners and
 * fills the fields from the record given to newInstanceWithSystem. A submit goes through
 * buildSettings, which validates and writes the settings JSON into the record, then savePaySystem,
 * provider registration with the merchant id as device number, and finishAndPop. There is no slip
 * type and no saved instance state here; the record lives only in a field, and retainInstance
 * carries it across configuration changes.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.BaseTable;
import app.db.CardPaySystemTable;
import app.intervals.DropdownPicker;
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

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.BuildType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.RaiffeisenSettings;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class RaiffeisenFragment extends SearchBarFragment {
    private Button submitButton;
    private TextInputLayout merchantIdLayout;
    private TextInputLayout secretKeyLayout;
    private TextInputLayout extraLayout;
    private CardPaySystem paySystem;
    private DropdownPicker connectionTypeAdapter;

    private void bindListeners() {
        addDisposable(RxViews.clicks(submitButton).subscribe(this::onSubmitClicked));
        // A tap on the secret key field's drawable attaches the base class search field to that
        // edit text.
        secretKeyLayout.getEditText().setOnTouchListener(new DrawableClickListener(secretKeyLayout.getEditText()) {
            @Override
            public boolean onDrawableClick() {
                attachSearchField(secretKeyLayout.getEditText());
                return true;
            }
        });
    }

    private void bindViews(View view) {
        submitButton = view.findViewById(R.id.fragmentPaySystemAcceptButton);
        merchantIdLayout = view.findViewById(R.id.editTextRaiffeisenMerchantId);
        secretKeyLayout = view.findViewById(R.id.editTextRaiffeisenSecretKey);
        extraLayout = view.findViewById(R.id.extraLayout);
        InputValidator.setupErrorClearing(merchantIdLayout);
        InputValidator.setupErrorClearing(secretKeyLayout);
    }

    private RaiffeisenSettings buildSettings() {
        String fieldRequired = getString(R.string.fieldRequired);
        // The single | evaluates both validators, so both empty fields get an error mark. A null
        // return tells submit to stop, leaving paySystem untouched.
        boolean error = InputValidator.validateRequired(merchantIdLayout, fieldRequired)
                | InputValidator.validateRequired(secretKeyLayout, getString(R.string.fieldRequired));
        if (error) {
            return null;
        }
        if (paySystem == null) {
            paySystem = new CardPaySystem();
        }
        paySystem.setType(CardPaySystemType.RAIFFEISEN);
        RaiffeisenSettings settings = new RaiffeisenSettings();
        settings.setMerchantId(merchantIdLayout.getEditText().getText().toString());
        settings.setSecretKey(secretKeyLayout.getEditText().getText().toString());
        // The cast is valid because the picker holds only BuildType values.
        settings.setConnectionType((BuildType) connectionTypeAdapter.getSelectedItem());
        paySystem.setSettings(settings.toJson());
        paySystem.setOrganizationId(App.getInstance().getOrganization().getId());
        return settings;
    }

    /**
     * Public setter that writes directly into the secret key field; bindViews must have run first.
     */
    public void setSecretKeyText(String secretKeyText) {
        secretKeyLayout.getEditText().setText(secretKeyText);
    }

    private void onSubmitClicked(Object o) {
        submit();
    }

    public static RaiffeisenFragment newInstance() {
        return new RaiffeisenFragment();
    }

    public static RaiffeisenFragment newInstanceWithSystem(CardPaySystem paySystem) {
        RaiffeisenFragment fragment = newInstance();
        fragment.setPaySystem(paySystem);
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void submit() {
        RaiffeisenSettings settings = buildSettings();
        if (settings == null) {
            return;
        }
        savePaySystem();
        // The merchant id is sent as the provider's device number.
        registerProvider(CardProviderDtoType.RAIFFEISEN, settings.getMerchantId());
        finishAndPop();
    }

    private void setPaySystem(CardPaySystem paySystem) {
        this.paySystem = paySystem;
    }

    private void finishAndPop() {
        App.notifyUriChanged(new CardPaySystemTable().getNotifyUri());
        MessageUtils.showSuccess(getActivity(), getString(R.string.savedMessage));
        getActivityFragmentManager().popBackStack();
    }

    private void savePaySystem() {
        BaseTable cardPaySystemTable = new CardPaySystemTable();
        // An existing record is updated. A new one gets an id from the current time in
        // milliseconds, narrowed to int, and paySystem is not read back after the insert.
        if (paySystem.getId() != null) {
            cardPaySystemTable.update(paySystem);
        } else {
            paySystem.setId((int) Calendar.getInstance().getTimeInMillis());
            cardPaySystemTable.insert(paySystem);
        }
    }

    private void registerProvider(CardProviderDtoType type, String deviceNumber) {
        CardProviderInfoDto providerInfo = new CardProviderInfoDto();
        providerInfo.setType(type);
        providerInfo.setOrganizationId(App.getInstance().getOrganization().getId());
        providerInfo.setDeviceNumber(deviceNumber);
        // The request runs asynchronously; the screen pops without waiting for it.
        new CardProviderRequest(providerInfo).executeAsyncQuietly();
    }

    @Override
    protected void onSearchFocused() {
        // Casts the base class listener to RaiffeisenListener. A host that does not implement it
        // makes this throw ClassCastException.
        RaiffeisenListener raiffeisenListener = (RaiffeisenListener) listener;
        raiffeisenListener.onSettingsSaved();
    }

    @Override
    protected String getTitle() {
        // Title hook for the base class, taken from the RAIFFEISEN type's string resource.
        return getString(CardPaySystemType.RAIFFEISEN.resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        inflater.inflate(R.layout.raiffeisen_layout, (ViewGroup) view.findViewById(R.id.payContent));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners();

        // Connection types are shown by their description. RELEASE is preselected, and a stored,
        // non-null connection type replaces it below.
        connectionTypeAdapter = new DropdownPicker(BuildType.values(), extraLayout,
                item -> ((BuildType) item).getDescription());
        connectionTypeAdapter.setSelectedItem(BuildType.RELEASE);
        if (paySystem != null) {
            RaiffeisenSettings raiffeisenSettings = RaiffeisenSettings.fromJson(paySystem.getSettings());
            // A null result from fromJson leaves the fields empty and RELEASE selected.
            if (raiffeisenSettings != null) {
                merchantIdLayout.getEditText().setText(raiffeisenSettings.getMerchantId());
                secretKeyLayout.getEditText().setText(raiffeisenSettings.getSecretKey());
                if (raiffeisenSettings.getConnectionType() != null) {
                    connectionTypeAdapter.setSelectedItem(raiffeisenSettings.getConnectionType());
                }
            }
        }
    }

    /**
     * Contract a host implements to receive onSettingsSaved when onSearchFocused runs.
     */
    public interface RaiffeisenListener {
        void onSettingsSaved();
    }
}
