/*
 * Shows a registration form for a cash register, fills it from the device and sends the edited
 * form back. onCreate inflates the form, binds views, wires listeners and builds the dropdowns,
 * then starts KktInfoTask; its result comes back as a sticky EventBus event on the main thread in
 * onCounterReportResult, which copies an MsposKktInfo into the text fields and switches. The
 * register and submit buttons read the form through buildKktRegistrationInfo and pass the new
 * object to SetKktInfoTask or SaveRegistrationTask, and submit first requires a re-registration
 * reason. Three collapsible sections share one fade-in and fade-out pair through
 * bindSectionToggle, and every click subscription goes to addDisposable.
 */
package com.melrinia.cashdesk.mobile.views;

import app.util.MessageUtils;
import app.util.RxViews;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.cashdesk.permissions.BaseActivity;
import app.formatters.Converter2;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.task.ConnectivityTask;
import app.task.KktInfoTask;
import app.task.KktTask;
import app.task.SaveRegistrationTask;
import app.task.SetKktInfoTask;
import app.task.ShiftCloseTask;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.CorrRegReasonManual;
import com.melrinia.cashdesk.hardware.atol.AtolFfdVersion;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import app.animation.ViewAnimator;

import java.util.Collections;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsposRegistrationActivity extends BaseActivity {

    /**
     * Last MsposKktInfo received from the device. It is null until the first matching result event
     * and is written only in onCounterReportResult.
     */
    private MsposKktInfo loadedKktInfo;

    private Toolbar toolbar;
    private TextInputLayout innLayout;
    private TextInputLayout registrationNumberLayout;
    private TextInputLayout cashierLayout;
    private SwitchCompat gamblingCheck;
    private SwitchCompat lotteryCheck;
    private SwitchCompat excisableCheck;

    /**
     * The two pickers are created in setupSpinners, not bindViews, so they stay null until
     * setupSpinners has run.
     */
    private TextInputLayout ffdVersionLayout;
    private DropdownPicker ffdVersionSpinner;
    private TextInputLayout correctionReasonLayout;
    private DropdownPicker correctionReasonSpinner;

    private View taxSystemsToggle;
    private ImageSwitcher taxSystemsSwitcher;
    private LinearLayout taxSystemsSection;
    private SwitchCompat commonTaxCheck;
    private SwitchCompat simplifiedTaxCheck;
    private SwitchCompat simplifiedExpenseTaxCheck;
    private SwitchCompat envdTaxCheck;
    private SwitchCompat commonAgriculturalTaxCheck;
    private SwitchCompat patentTaxCheck;

    private View operatingModesToggle;
    private ImageSwitcher operatingModesSwitcher;
    private LinearLayout operatingModesSection;
    private SwitchCompat encryptionCheck;
    private SwitchCompat autonomousCheck;
    private SwitchCompat automaticCheck;
    private SwitchCompat serviceCheck;
    private SwitchCompat bsoModeCheck;
    private SwitchCompat internetUsingCheck;

    private View agentTagsToggle;
    private ImageSwitcher agentTagsSwitcher;
    private LinearLayout agentTagsSection;
    private SwitchCompat bankPayAgentCheck;
    private SwitchCompat bankPaySubagentCheck;
    private SwitchCompat payAgentCheck;
    private SwitchCompat paySubagentCheck;
    private SwitchCompat attorneyCheck;
    private SwitchCompat commissionAgentCheck;
    private SwitchCompat agentCheck;

    /**
     * Refresh starts ConnectivityTask, register sends SetKktInfoTask, submit sends
     * SaveRegistrationTask after a reason check, and delete asks before ShiftCloseTask.
     */
    private Button refreshButton;
    private Button registerButton;
    private Button submitButton;
    private Button deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msr_activity);
        // The form is inflated into the shell layout's contentHolder, and bindViews looks up its
        // ids, so this must come before bindViews.
        getLayoutInflater().inflate(R.layout.msr_registration_content, (ViewGroup) findViewById(R.id.contentHolder));

        // Order matters: setupListeners and setupSpinners use the toolbar, buttons and layouts
        // that bindViews assigns, and would hit null fields if run first.
        bindViews();
        setupListeners();
        setupSpinners();

        // The device read runs asynchronously. The form stays empty until the result event reaches
        // onCounterReportResult.
        new KktInfoTask().executeAsync();
    }

    /**
     * Builds a new registration object from the current state of the form. Text fields are
     * trimmed, so a field holding only spaces is sent as an empty string. The re-registration
     * reason may be null if none has been picked. The internet-using switch is shown, filled and
     * added to the operating modes like the others. Each checked switch is added once, in a
     * fixed order within each group.
     */
    private KktRegistrationInfo buildKktRegistrationInfo() {
        KktRegistrationInfo result = new KktRegistrationInfo();

        result.setInn(innLayout.getEditText().getText().toString().trim());
        result.setRegistartionNumber(registrationNumberLayout.getEditText().getText().toString().trim());
        result.setCashier(cashierLayout.getEditText().getText().toString().trim());
        result.setGambling(gamblingCheck.isChecked());
        result.setLottery(lotteryCheck.isChecked());
        result.setExcisable(excisableCheck.isChecked());
        // The cast matches the CorrRegReasonManual values given to this picker in setupSpinners.
        // It yields null when nothing has been chosen.
        result.setReregistrationReason((CorrRegReasonManual) this.correctionReasonSpinner.getSelectedItem());

        // Each switch group appends to the collection the new KktRegistrationInfo returns, so an
        // unchecked group leaves that collection as the constructor made it.
        if (commonTaxCheck.isChecked()) {
            result.getTaxSystems().add(TaxSystemCodeDto.COMMON);
        }
        if (simplifiedTaxCheck.isChecked()) {
            result.getTaxSystems().add(TaxSystemCodeDto.SIMPLIFIED);
        }
        if (simplifiedExpenseTaxCheck.isChecked()) {
            result.getTaxSystems().add(TaxSystemCodeDto.SIMPLIFIED_WITH_EXPENSE);
        }
        if (envdTaxCheck.isChecked()) {
            result.getTaxSystems().add(TaxSystemCodeDto.ENVD);
        }
        if (commonAgriculturalTaxCheck.isChecked()) {
            result.getTaxSystems().add(TaxSystemCodeDto.COMMON_AGRICULTURAL);
        }
        if (patentTaxCheck.isChecked()) {
            result.getTaxSystems().add(TaxSystemCodeDto.PATENT);
        }

        if (bankPayAgentCheck.isChecked()) {
            result.getAgentTagManuals().add(AgentTagManual.BANK_PAY_AGENT);
        }
        if (bankPaySubagentCheck.isChecked()) {
            result.getAgentTagManuals().add(AgentTagManual.BANK_PAY_SUBAGENT);
        }
        if (payAgentCheck.isChecked()) {
            result.getAgentTagManuals().add(AgentTagManual.PAY_AGENT);
        }
        if (paySubagentCheck.isChecked()) {
            result.getAgentTagManuals().add(AgentTagManual.PAY_SUBAGENT);
        }
        if (attorneyCheck.isChecked()) {
            result.getAgentTagManuals().add(AgentTagManual.ATTORNEY);
        }
        if (commissionAgentCheck.isChecked()) {
            result.getAgentTagManuals().add(AgentTagManual.COMMISSION_AGENT);
        }
        if (agentCheck.isChecked()) {
            result.getAgentTagManuals().add(AgentTagManual.AGENT);
        }

        if (encryptionCheck.isChecked()) {
            result.getOperatingModeManuals().add(OperatingModeManual.ENCRYPTION);
        }
        if (autonomousCheck.isChecked()) {
            result.getOperatingModeManuals().add(OperatingModeManual.AUTONOMUS);
        }
        if (automaticCheck.isChecked()) {
            result.getOperatingModeManuals().add(OperatingModeManual.AUTOMATIC);
        }
        if (serviceCheck.isChecked()) {
            result.getOperatingModeManuals().add(OperatingModeManual.SERVICE);
        }
        if (bsoModeCheck.isChecked()) {
            result.getOperatingModeManuals().add(OperatingModeManual.BSO_MODE);
        }
        if (internetUsingCheck.isChecked()) {
            result.getOperatingModeManuals().add(OperatingModeManual.INTERNET_USING);
        }

        return result;
    }

    /**
     * Assigns every view field. The toolbar comes from BaseActivity's setupToolbar with the screen
     * title, and the rest are looked up in the inflated form by id.
     */
    private void bindViews() {
        toolbar = setupToolbar(getString(R.string.mspos_registration));
        innLayout = findViewById(R.id.innLayout);
        registrationNumberLayout = findViewById(R.id.registrationNumberLayout);
        cashierLayout = findViewById(R.id.cashierLayout);
        gamblingCheck = findViewById(R.id.gamblingCheck);
        lotteryCheck = findViewById(R.id.lotteryCheck);
        excisableCheck = findViewById(R.id.excisableCheck);
        ffdVersionLayout = findViewById(R.id.ffdVersionLayout);
        correctionReasonLayout = findViewById(R.id.correctionReasonLayout);
        taxSystemsToggle = findViewById(R.id.taxSystemsToggle);
        taxSystemsSwitcher = findViewById(R.id.taxSystemsSwitcher);
        taxSystemsSection = findViewById(R.id.taxSystemsSection);
        commonTaxCheck = findViewById(R.id.commonTaxCheck);
        simplifiedTaxCheck = findViewById(R.id.simplifiedTaxCheck);
        simplifiedExpenseTaxCheck = findViewById(R.id.simplifiedExpenseTaxCheck);
        envdTaxCheck = findViewById(R.id.envdTaxCheck);
        commonAgriculturalTaxCheck = findViewById(R.id.commonAgriculturalTaxCheck);
        patentTaxCheck = findViewById(R.id.patentTaxCheck);

        operatingModesToggle = findViewById(R.id.operatingModesToggle);
        operatingModesSwitcher = findViewById(R.id.operatingModesSwitcher);
        operatingModesSection = findViewById(R.id.operatingModesSection);
        encryptionCheck = findViewById(R.id.encryptionCheck);
        autonomousCheck = findViewById(R.id.autonomousCheck);
        automaticCheck = findViewById(R.id.automaticCheck);
        serviceCheck = findViewById(R.id.serviceCheck);
        bsoModeCheck = findViewById(R.id.bsoModeCheck);
        internetUsingCheck = findViewById(R.id.internetUsingCheck);

        agentTagsToggle = findViewById(R.id.agentTagsToggle);
        agentTagsSwitcher = findViewById(R.id.agentTagsSwitcher);
        agentTagsSection = findViewById(R.id.agentTagsSection);
        bankPayAgentCheck = findViewById(R.id.bankPayAgentCheck);
        bankPaySubagentCheck = findViewById(R.id.bankPaySubagentCheck);
        payAgentCheck = findViewById(R.id.payAgentCheck);
        paySubagentCheck = findViewById(R.id.paySubagentCheck);
        attorneyCheck = findViewById(R.id.attorneyCheck);
        commissionAgentCheck = findViewById(R.id.commissionAgentCheck);
        agentCheck = findViewById(R.id.agentCheck);

        refreshButton = findViewById(R.id.refreshButton);
        registerButton = findViewById(R.id.registerButton);
        submitButton = findViewById(R.id.submitButton);
        deleteButton = findViewById(R.id.deleteButton);
    }

    /**
     * Wires navigation, the three section toggles and the four buttons. Each Rx subscription is
     * passed to addDisposable.
     */
    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // The two animations are loaded once and shared by all three toggles. bindSectionToggle
        // tells which one is active by comparing against these exact objects.
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        bindSectionToggle(inAnimation, outAnimation, taxSystemsToggle, taxSystemsSwitcher, taxSystemsSection);
        bindSectionToggle(inAnimation, outAnimation, operatingModesToggle, operatingModesSwitcher, operatingModesSection);
        bindSectionToggle(inAnimation, outAnimation, agentTagsToggle, agentTagsSwitcher, agentTagsSection);

        // Refresh only starts ConnectivityTask. It does not re-read the form or reload the device
        // data here.
        addDisposable(RxViews.clicks(refreshButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) {
                new ConnectivityTask().executeAsync();
            }
        }));

        addDisposable(RxViews.clicks(registerButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) {
                // The form is read at click time, so each click sends a fresh object. Unlike
                // submit, this path does not require a re-registration reason.
                new SetKktInfoTask(buildKktRegistrationInfo()).executeAsync();
            }
        }));

        addDisposable(RxViews.clicks(submitButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) {
                // The reason picker has no preselection, so a user who never picked one gets a
                // message and no task is started.
                if (correctionReasonSpinner.getSelectedItem() == null) {
                    MessageUtils.showMessage(MsposRegistrationActivity.this, getString(R.string.reregistration_reason_not_selected));
                    return;
                }
                new SaveRegistrationTask(buildKktRegistrationInfo()).executeAsync();
            }
        }));

        addDisposable(RxViews.clicks(deleteButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) {
                // The delete button asks for confirmation. Yes starts ShiftCloseTask, and No only
                // cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MsposRegistrationActivity.this);
                builder.setTitle(getString(R.string.msr_shift_close_title))
                        .setMessage(getString(R.string.msr_shift_close_message))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                new ShiftCloseTask().executeAsync();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        }));
    }

    /**
     * Each click flips the header icon and shows or hides the section. The icon's in-animation
     * alternates: while it is null or the fade-in it becomes the fade-out, otherwise it becomes
     * the fade-in. So with no animation set, clicks go in, out, in, and showNext animates the new
     * icon with that choice.
     */
    private void bindSectionToggle(final Animation inAnimation, final Animation outAnimation, View toggle, final ImageSwitcher imageSwitcher, final View section) {
        addDisposable(RxViews.clicks(toggle).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) {
                if (imageSwitcher.getInAnimation() != null && !imageSwitcher.getInAnimation().equals(outAnimation)) {
                    imageSwitcher.setInAnimation(outAnimation);
                } else {
                    imageSwitcher.setInAnimation(inAnimation);
                }
                imageSwitcher.showNext();

                // Only GONE counts as hidden, so a section that is VISIBLE or INVISIBLE is
                // collapsed on click.
                if (section.getVisibility() == View.GONE) {
                    ViewAnimator.expand(section, MsposRegistrationActivity.this);
                } else {
                    ViewAnimator.collapse(section, MsposRegistrationActivity.this);
                }
            }
        }));
    }

    /**
     * Also sets the toolbar subtitle and back icon, so the toolbar must already be bound.
     */
    private void setupSpinners() {
        toolbar.setSubtitle(getString(R.string.mspos_registration_subtitle));
        toolbar.setNavigationIcon(R.drawable.ic_back);

        // The FFD picker offers a single version, preselected and labelled by its code, so the
        // user cannot pick another.
        ffdVersionSpinner = new DropdownPicker(Collections.singletonList(AtolFfdVersion.V_1_05), ffdVersionLayout, new Converter2<AtolFfdVersion>() {
            @Override
            public String convert(AtolFfdVersion value) {
                return value.getCode();
            }
        });
        ffdVersionSpinner.setSelectedItem(AtolFfdVersion.V_1_05);

        // Offers every CorrRegReasonManual value, labelled by its description, with nothing
        // preselected. That is why the submit handler checks for null.
        correctionReasonSpinner = new DropdownPicker(CorrRegReasonManual.values(), correctionReasonLayout, new Converter2<CorrRegReasonManual>() {
            @Override
            public String convert(CorrRegReasonManual value) {
                return value.getDescription();
            }
        });
    }

    /**
     * Only turns switches on: a switch already checked stays checked even if its code is absent. A
     * null set leaves all switches as they are. For example, {COMMON, PATENT} checks just those
     * two.
     */
    private void checkTaxSystems(Set<TaxSystemCodeDto> systems) {
        if (systems == null) return;

        for (TaxSystemCodeDto code : systems) {
            switch (code) {
                case COMMON:
                    commonTaxCheck.setChecked(true);
                    break;
                case SIMPLIFIED:
                    simplifiedTaxCheck.setChecked(true);
                    break;
                case SIMPLIFIED_WITH_EXPENSE:
                    simplifiedExpenseTaxCheck.setChecked(true);
                    break;
                case ENVD:
                    envdTaxCheck.setChecked(true);
                    break;
                case COMMON_AGRICULTURAL:
                    commonAgriculturalTaxCheck.setChecked(true);
                    break;
                case PATENT:
                    patentTaxCheck.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Same pattern as checkTaxSystems for operating modes: null is ignored, listed modes are
     * checked, and nothing is unchecked.
     */
    private void checkOperatingModes(Set<OperatingModeManual> operatingModes) {
        if (operatingModes == null) return;

        for (OperatingModeManual mode : operatingModes) {
            switch (mode) {
                case ENCRYPTION:
                    encryptionCheck.setChecked(true);
                    break;
                case AUTONOMUS:
                    autonomousCheck.setChecked(true);
                    break;
                case AUTOMATIC:
                    automaticCheck.setChecked(true);
                    break;
                case SERVICE:
                    serviceCheck.setChecked(true);
                    break;
                case BSO_MODE:
                    bsoModeCheck.setChecked(true);
                    break;
                case INTERNET_USING:
                    internetUsingCheck.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Same pattern for agent tags: null is ignored and only the listed tags' switches are turned
     * on.
     */
    private void checkAgentTags(Set<AgentTagManual> agentTags) {
        if (agentTags == null) return;

        for (AgentTagManual tag : agentTags) {
            switch (tag) {
                case BANK_PAY_AGENT:
                    bankPayAgentCheck.setChecked(true);
                    break;
                case BANK_PAY_SUBAGENT:
                    bankPaySubagentCheck.setChecked(true);
                    break;
                case PAY_AGENT:
                    payAgentCheck.setChecked(true);
                    break;
                case PAY_SUBAGENT:
                    paySubagentCheck.setChecked(true);
                    break;
                case ATTORNEY:
                    attorneyCheck.setChecked(true);
                    break;
                case COMMISSION_AGENT:
                    commissionAgentCheck.setChecked(true);
                    break;
                case AGENT:
                    agentCheck.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Sticky delivery hands over a result posted before this screen subscribed. Removing it at
     * once stops the same result from being replayed on a later subscription. MAIN mode keeps the
     * view updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCounterReportResult(KktTask.Result2 result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result == null) return;

        if (result.getValue() != null) {
            if (result.getValue() instanceof MsposKktInfo) {
                loadedKktInfo = (MsposKktInfo) result.getValue();

                // Text fields are overwritten with the device values, replacing anything the user
                // typed.
                innLayout.getEditText().setText(loadedKktInfo.getInn());
                registrationNumberLayout.getEditText().setText(loadedKktInfo.getRegistartionNumber());
                cashierLayout.getEditText().setText(loadedKktInfo.getCashier());

                checkTaxSystems(loadedKktInfo.getTaxSystems());
                checkAgentTags(loadedKktInfo.getAgentTagManuals());
                checkOperatingModes(loadedKktInfo.getOperatingModeManuals());
                // The three flags are set to true or false, unlike the sets above, which only ever
                // check switches.
                gamblingCheck.setChecked(loadedKktInfo.isGambling());
                lotteryCheck.setChecked(loadedKktInfo.isLottery());
                excisableCheck.setChecked(loadedKktInfo.isExcisable());
            } else if (result.getValue() instanceof SaveRegistrationTask) {
                MessageUtils.showMessage(this, getString(R.string.registration_saved));
            }
        }
    }
}
