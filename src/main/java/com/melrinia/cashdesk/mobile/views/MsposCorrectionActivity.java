/*
 * Collects the fields for a receipt correction and hands them to a ReceiptCorrectionTask on
 * submit. onCreate must bind the views before building the dropdown pickers and listeners, because
 * both use the layout fields. The picker-backed fields accept no typed input, the amount field
 * takes two-decimal input shared with a CashInputView, and the document date comes from a
 * date-picker dialog through onDateSelected. Submitting checks every required field, parses the
 * amount and builds the task from the selected pickers. Picker choices and field texts survive
 * recreation through the saved-instance Bundle, and a sticky KktTask result clears the amount and
 * shows a message.
 */
package com.melrinia.cashdesk.mobile.views;

import app.animation.ViewAnimator;
import app.cashdesk.permissions.BaseActivity;
import app.formatters.CorrectionPaymentTypeConverter;
import app.formatters.TaxSystemCodeDescriptionConverter;
import app.formatters.VatTypeNameConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.task.BaseTask;
import app.task.KktTask;
import app.task.ReceiptCorrectionTask;
import app.input.SimpleTextWatcher;
import app.util.DateFormats;
import app.util.DecimalInputFilter;
import app.util.DecimalUtils;
import app.util.ErrorLogger;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.RxViews;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.views.custom_views.CashInputView;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsposCorrectionActivity extends BaseActivity implements DatePickerFragment.DateSelectListener {
    private TextInputLayout receiptTypeLayout;
    private TextInputLayout taxSystemLayout;
    private TextInputLayout reasonLayout;
    private DropdownPicker receiptTypeAdapter;
    private DropdownPicker taxSystemAdapter;
    private DropdownPicker reasonAdapter;
    private CashInputView amountInput;
    private TextInputLayout dateLayout;
    private TextInputLayout numberLayout;
    private TextInputLayout paymentTypeLayout;
    private TextInputLayout amountLayout;
    private TextInputLayout vatLayout;
    private DropdownPicker paymentTypeAdapter;
    private DropdownPicker vatAdapter;
    private ImageSwitcher contentSwitcher;
    private View progressView;
    private View toggledView;
    private Button submitButton;
    /**
     * Holds every EnumVat value in declaration order; the first one becomes the default VAT
     * choice.
     */
    private List vatList;
    /**
     * Set only by the date picker or by state restore. While it is null, the task receives 0L as
     * the document date.
     */
    private Calendar documentDate;

    /**
     * Gates whether the document date and number must be filled before submit. Nothing shown here
     * assigns it, so it keeps Java's default of false.
     */
    private boolean documentFieldsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mposLayout);
        // The correction form is inflated into the shared mpos layout's content container, so the
        // views looked up later come from both layouts.
        getLayoutInflater().inflate(R.layout.correctionContentLayout, (ViewGroup) findViewById(R.id.contentContainer));
        setupToolbar(getString(R.string.correctionTitle)).setNavigationIcon(R.drawable.backIcon);

        // Order matters: setupAdapters and bindListeners read the layout fields that bindViews
        // assigns, and would otherwise hit null fields.
        bindViews();
        setupAdapters();
        bindListeners();
        KeyboardUtils.setupKeyboardHiding(this);
    }

    private void showCalendarDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DatePickerFragment fragment = DatePickerFragment.newInstance();
        fragment.show(fragmentManager, DatePickerFragment.class.getName());
    }

    private void bindListeners() {
        // The two animations are loaded once, so the equals check below compares against the same
        // instances on every click.
        final Animation firstAnimation = AnimationUtils.loadAnimation(this, R.anim.animationFirst);
        final Animation secondAnimation = AnimationUtils.loadAnimation(this, R.anim.animationSecond);

        addDisposable(
                RxViews.clicks(progressView)
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) {
                                // Alternates the icon's in-animation: the first click, with none
                                // set, uses firstAnimation, then each later click swaps to the
                                // other one. For example, the clicks go first, second, first.
                                if (contentSwitcher.getInAnimation() == null || contentSwitcher.getInAnimation().equals(secondAnimation)) {
                                    contentSwitcher.setInAnimation(firstAnimation);
                                } else {
                                    contentSwitcher.setInAnimation(secondAnimation);
                                }
                                contentSwitcher.showNext();
                                // The details container toggles along with the icon: it is shown
                                // if it is currently GONE, and hidden otherwise, including when it
                                // is INVISIBLE.
                                if (toggledView.getVisibility() == View.GONE) {
                                    ViewAnimator.show(toggledView, MsposCorrectionActivity.this);
                                } else {
                                    ViewAnimator.hide(toggledView, MsposCorrectionActivity.this);
                                }
                            }
                        })
        );

        // The date field is opened by tapping; the chosen date comes back through onDateSelected.
        addDisposable(
                RxViews.clicks(dateLayout.getEditText())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) {
                                showCalendarDialog();
                            }
                        })
        );

        InputValidator.setupValidation(amountLayout);

        // Clearing the error on every text change lets a required-field error vanish as soon as
        // the user fills the date or number.
        dateLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                dateLayout.setError(null);
            }
        });

        numberLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                numberLayout.setError(null);
            }
        });

        addDisposable(
                RxViews.clicks(submitButton)
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) {
                                String stringType = (String) receiptTypeAdapter.getSelectedItem();
                                // The shown description is mapped to its enum and then back
                                // through its code. Both lookups must succeed for the same text
                                // the picker holds.
                                ReceiptDtoType receiptType = ReceiptDtoType.fromCode(ReceiptDtoType.fromDescription(stringType).code);
                                String errorEmpty = getString(R.string.errorRequired);

                                // every field is checked so that each one shows its own error
                                boolean hasErrors = false;
                                hasErrors |= InputValidator.validateNotEmpty(receiptTypeLayout, errorEmpty);
                                hasErrors |= InputValidator.validateNotEmpty(taxSystemLayout, errorEmpty);
                                hasErrors |= InputValidator.validateNotEmpty(paymentTypeLayout, errorEmpty);
                                hasErrors |= InputValidator.validateNotEmpty(vatLayout, errorEmpty);
                                hasErrors |= InputValidator.validateNotEmpty(amountLayout, errorEmpty);

                                // Date and number join the required checks only when
                                // documentFieldsEnabled is true; otherwise they may stay empty.
                                if (documentFieldsEnabled) {
                                    hasErrors |= InputValidator.validateNotEmpty(dateLayout, errorEmpty);
                                    hasErrors |= InputValidator.validateNotEmpty(numberLayout, errorEmpty);
                                }

                                if (!hasErrors) {
                                    KeyboardUtils.hideKeyboard(MsposCorrectionActivity.this);

                                    // Parsing happens only after the required checks pass. On any
                                    // parse exception the amount stays null, the field shows the
                                    // invalid-amount error and no task is started.
                                    BigDecimal amount = null;
                                    try {
                                        amount = DecimalUtils.parseDecimal(2, amountLayout.getEditText().getText().toString());
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                        amountLayout.setError(getString(R.string.errorInvalidAmount));
                                    }

                                    // The task receives the selected picker objects cast to their
                                    // types, the reason mapped back from its shown description, 0L
                                    // when no date was picked, the raw document number text, and a
                                    // final true flag.
                                    if (amount != null) {
                                        BaseTask task = new ReceiptCorrectionTask(
                                                amount,
                                                receiptType,
                                                ((CorrectionPaymentType) paymentTypeAdapter.getSelectedItem()),
                                                (EnumVat) vatAdapter.getSelectedItem(),
                                                CorrectionReason.fromDescription(reasonLayout.getEditText().getText().toString()),
                                                documentDate == null ? 0L : documentDate.getTimeInMillis(),
                                                numberLayout.getEditText().getText().toString(),
                                                (TaxSystemCodeDto) taxSystemAdapter.getSelectedItem(),
                                                true
                                        );

                                        // The task runs asynchronously. This screen reacts only to
                                        // the KktTask.Result2 sticky event handled in onKkmCash.
                                        task.executeAsync();
                                    }
                                }
                            }
                        })
        );
    }

    private void setupAdapters() {
        List<String> stringList = new ArrayList<>();
        stringList.add(ReceiptDtoType.CORRECTION_SALE.description);
        stringList.add(ReceiptDtoType.CORRECTION_PURCHASE.description);
        receiptTypeAdapter = new DropdownPicker(stringList, receiptTypeLayout);
        // Each picker gets its default right after construction: correction sale, the common tax
        // system, the by-precept reason, cash payment and the first VAT value.
        receiptTypeAdapter.setSelectedItem(stringList.get(0));

        // The tax system picker shows TaxSystemCodeDto values through a description converter, so
        // its selected item is the enum itself, not its text.
        taxSystemAdapter = new DropdownPicker(TaxSystemCodeDto.values(), taxSystemLayout, new TaxSystemCodeDescriptionConverter());
        taxSystemAdapter.setSelectedItem(TaxSystemCodeDto.COMMON);

        reasonAdapter = new DropdownPicker(CorrectionReason.getDescriptionList(), reasonLayout);
        reasonAdapter.setSelectedItem(CorrectionReason.BY_PRECEPT.getDescription());

        final List<CorrectionPaymentType> paymentTypeList = Arrays.asList(CorrectionPaymentType.values());
        paymentTypeAdapter = new DropdownPicker(paymentTypeList, paymentTypeLayout, new CorrectionPaymentTypeConverter());
        paymentTypeAdapter.setSelectedItem(CorrectionPaymentType.CASH);

        vatList = new ArrayList<>(Arrays.asList(EnumVat.values()));
        vatAdapter = new DropdownPicker(vatList, vatLayout, new VatTypeNameConverter());
        vatAdapter.setSelectedItem(((EnumVat) vatList.get(0)));
    }

    private void bindViews() {
        receiptTypeLayout = findViewById(R.id.receiptTypeInput);
        taxSystemLayout = findViewById(R.id.taxSystemInput);
        reasonLayout = findViewById(R.id.correctionReasonInput);
        progressView = findViewById(R.id.detailsToggle);
        contentSwitcher = findViewById(R.id.detailsToggleIcon);
        toggledView = findViewById(R.id.detailsContainer);
        dateLayout = findViewById(R.id.documentDateInput);
        numberLayout = findViewById(R.id.documentNumberInput);
        paymentTypeLayout = findViewById(R.id.paymentTypeInput);
        vatLayout = findViewById(R.id.vatInput);

        // Each picker-backed field loses its key listener, input type and focus, so the keyboard
        // cannot edit it and its text comes only from the picker.
        taxSystemLayout.getEditText().setKeyListener(null);
        taxSystemLayout.getEditText().setInputType(InputType.TYPE_NULL);
        taxSystemLayout.getEditText().setFocusable(false);
        receiptTypeLayout.getEditText().setKeyListener(null);
        receiptTypeLayout.getEditText().setInputType(InputType.TYPE_NULL);
        receiptTypeLayout.getEditText().setFocusable(false);
        reasonLayout.getEditText().setKeyListener(null);
        reasonLayout.getEditText().setInputType(InputType.TYPE_NULL);
        reasonLayout.getEditText().setFocusable(false);
        paymentTypeLayout.getEditText().setKeyListener(null);
        paymentTypeLayout.getEditText().setInputType(InputType.TYPE_NULL);
        paymentTypeLayout.getEditText().setFocusable(false);
        vatLayout.getEditText().setKeyListener(null);
        vatLayout.getEditText().setInputType(InputType.TYPE_NULL);
        vatLayout.getEditText().setFocusable(false);

        amountLayout = findViewById(R.id.amountInput);
        amountInput = findViewById(R.id.cashInputView);
        submitButton = findViewById(R.id.correctionSubmitButton);

        // The filter object is passed the arguments null and 2. The amount field then gets it as
        // its only input filter.
        DecimalInputFilter filter = new DecimalInputFilter(null, 2);
        amountLayout.getEditText().setFilters(new InputFilter[]{filter});
        // The cash input view is linked to the same EditText, so amounts it enters land in the
        // field that submit parses.
        amountInput.setEditText(amountLayout.getEditText());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each picker is saved in a form its restore path can read back: receipt type and reason
        // as their shown text, tax system as its enum name, payment type by getType, and VAT by
        // getName.
        outState.putString("adapterReceiptTypes", (String)receiptTypeAdapter.getSelectedItem());
        outState.putString("adapterTaxSystem", ((TaxSystemCodeDto)taxSystemAdapter.getSelectedItem()).name());
        // Payment type is the only picker saved with a null check. A null selection is stored as
        // null and passed to CorrectionPaymentType.fromType on restore.
        outState.putString("adapterPaymentTypes", (paymentTypeAdapter.getSelectedItem() != null) ? ((CorrectionPaymentType) paymentTypeAdapter.getSelectedItem()).getType() : null);
        outState.putString("adapterVat", ((EnumVat)vatAdapter.getSelectedItem()).getName());
        outState.putString("textInputAmount", amountLayout.getEditText().getText().toString());
        outState.putString("adapterCorrectionReasons", (String)reasonAdapter.getSelectedItem());
        outState.putString("textInputDocumentDate", dateLayout.getEditText().getText().toString());
        outState.putSerializable("documentDate", documentDate);
        outState.putString("textInputDocumentNumber", numberLayout.getEditText().getText().toString());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onRestoreInstanceState runs after onCreate, so the pickers already exist and hold their
        // defaults before the saved choices replace them.
        super.onRestoreInstanceState(savedInstanceState);
        receiptTypeAdapter.setSelectedItem(savedInstanceState.getString("adapterReceiptTypes"));
        taxSystemAdapter.setSelectedItem(TaxSystemCodeDto.valueOf(savedInstanceState.getString("adapterTaxSystem")));

        paymentTypeAdapter.setSelectedItem(CorrectionPaymentType.fromType(savedInstanceState.getString("adapterPaymentTypes")));
        vatAdapter.setSelectedItem(EnumVat.findFromName(savedInstanceState.getString("adapterVat")));
        amountLayout.getEditText().setText(savedInstanceState.getString("textInputAmount"));
        reasonAdapter.setSelectedItem(savedInstanceState.getString("adapterCorrectionReasons"));
        // Both the date text and documentDate are restored, so the submitted date matches the
        // shown one after recreation.
        dateLayout.getEditText().setText(savedInstanceState.getString("textInputDocumentDate"));
        documentDate = (Calendar) savedInstanceState.getSerializable("documentDate");
        numberLayout.getEditText().setText(savedInstanceState.getString("textInputDocumentNumber"));

    }

    @Override
    public void onDateSelected(Calendar date) {
        // The Calendar is kept for submit, while the field shows it formatted for display. The
        // text change also clears any pending date error.
        documentDate = date;
        dateLayout.getEditText().setText(DateFormats.getDisplayFormat().format(date.getTime()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onKkmCash(KktTask.Result2 result) {
        // The sticky event is removed so it is not handled again on the next subscription. Then
        // the amount is cleared and the cash message is shown.
        EventBus.getDefault().removeStickyEvent(result);
        amountLayout.getEditText().setText(null);
        MessageUtils.showMessage(this, getResources().getString(R.string.cashMessage));
    }

}
