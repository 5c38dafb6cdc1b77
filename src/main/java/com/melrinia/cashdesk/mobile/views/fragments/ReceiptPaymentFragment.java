/*
 * Shows the payment screen for one stored receipt. The user enters cash and card amounts, picks a
 * tax system and may have a billing location captured, then confirms. onCreate loads the receipt
 * by id. onViewCreated binds the views, attaches listeners and then computes the amount due, which
 * later calculations use. submitPayment validates the input and writes the amounts, tax system and
 * notification email into the receipt. It then starts an asynchronous print task or hands off to
 * the host for card payment. Print results come back as a sticky EventBus event, which closes the
 * screen once printing succeeds.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.BillingLocation;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;
import com.melrinia.cashdesk.mobile.views.custom_views.CashInputView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.intervals.DropdownPicker;
import app.formatters.TaxSystemCodeDescriptionConverter;
import app.json.JsonUtils;
import app.db.CardPaySystemTable;
import app.db.CommunalPaymentTable;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import com.melrinia.cashdesk.mobile.R;
import app.task.KktTask;
import app.task.ReceiptPrintTask2;
import app.util.DecimalUtils;
import app.util.CardPaySystemFormatter;
import app.util.DecimalInputFilter;
import app.util.KeyboardUtils;
import app.util.DialogHelper;
import app.util.LocationEnabler;
import app.util.AddressGeocoder;
import app.util.MessageUtils;
import app.util.MoneyFormatter;
import app.util.StringUtils2;
import app.util.RxViews;

import app.input.SimpleTextWatcher;

public class ReceiptPaymentFragment extends BaseDisposableFragment {
    private static final String ARG_RECEIPT_ID = "receiptId";

    private View progressContent;
    private TextInputLayout taxSystemLayout;
    private DropdownPicker taxSystemSelector;
    private String receiptId;
    /**
     * Amount due, set in bindReceiptData: the stored receipt total for CONTRACT receipts,
     * otherwise the discounted sum of the items.
     */
    private BigDecimal receiptTotal;
    private ReceiptDto receipt;
    private BigDecimal prepaidAmount;
    private BigDecimal enteredAmount;
    private Toolbar toolbar;
    private TextInputLayout cashLayout;
    private TextInputLayout cardLayout;
    private TextView totalLabel;
    private TextView changeLabel;
    private Button confirmButton;
    private CashInputView cashInput;
    private Button clearButton;
    /**
     * Holds the cash layout first and the card layout second, filled in bindViews; the clear
     * button, fillRemainder and collectPaymentAmounts all iterate it.
     */
    private List<TextInputLayout> inputLayouts = new ArrayList<>();
    private GoogleApiClient googleApiClient;
    private TextView locationText;
    private LocationRequest locationRequest;
    private ProgressBar progressBar;
    private View locationBlock;
    /**
     * Passed on to printing and card payment: a geocoded address with coordinates, an address
     * returned through onActivityResult, or an empty address when geolocation is off.
     */
    private BillingLocation billingLocation;
    /**
     * Non-zero entered amounts keyed by the field's hint text, which bindReceiptData sets to the
     * payment type description; the same map is cleared and refilled on each submit.
     */
    private Map<String, BigDecimal> paymentAmounts;

    /**
     * Implemented by the host; the fragment casts its inherited listener field to this type before
     * calling it.
     */
    public interface ReceiptPaymentListener {
        void onReceiptClosed(String receiptId);

        void startCardPayment(BillingLocation billingLocation,
                              Map<String, BigDecimal> paymentAmounts, BigDecimal receiptTotal,
                              String receiptId, BigDecimal enteredTotal, int cardSystemId, InspectorAction action);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.titleReceipt);
    }

    public String getReceiptId() {
        return receiptId;
    }

    /**
     * Inside ReceiptsHistoryActivity, or with no activity, only this fragment is popped; in any
     * other host the whole activity finishes.
     */
    private void onNavigateBack(View v) {
        KeyboardUtils.dismissProgress();
        if (getActivity() == null || getActivity() instanceof ReceiptsHistoryActivity) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The id stored here is read back in onCreate on first creation.
     */
    public static ReceiptPaymentFragment newInstance(String receiptId) {
        ReceiptPaymentFragment fragment = new ReceiptPaymentFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_RECEIPT_ID, receiptId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When location is off, the block is hidden and a prompt opens the location settings with
     * request code 1, whose result calls this method again. With location on but the GPS provider
     * disabled, nothing changes. Otherwise the last known fix is geocoded into billingLocation, or
     * live updates start when there is no fix yet.
     */
    private void refreshLocation() {
        if (!KeyboardUtils.isLocationEnabled()) {
            locationBlock.setVisibility(View.GONE);
            DialogHelper.showConfirmDialog(getActivity(), R.string.enableLocationPrompt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1);
                }
            });
            return;
        }
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location != null) {
                hideLocationProgress();
                locationBlock.setVisibility(View.VISIBLE);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                billingLocation = new BillingLocation(AddressGeocoder.getAddress(getActivity(), latLng));
                billingLocation.setLatLng(latLng);
                locationText.setText(String.format("%s %s", getString(R.string.locationPrefix),
                        billingLocation.getAddress()));
            } else {
                locationBlock.setVisibility(View.GONE);
                startLocationUpdates();
            }
        }
    }

    private void startLocationUpdates() {
        if (!KeyboardUtils.isLocationEnabled()) {
            return;
        }
        // Asks for high accuracy every 10 seconds, at most once per second.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(1000);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationBlock.setVisibility(View.VISIBLE);
                // The listener removes itself on the first fix, so only one update is used;
                // refreshLocation then reads that fix as the last location.
                LocationServices.FusedLocationApi.removeLocationUpdates(ReceiptPaymentFragment.this.googleApiClient, this);
                refreshLocation();
            }
        });
    }

    /**
     * Returns null rather than zero when the card field is disabled, hidden, empty, unparsable or
     * equal to zero, for example "0.00". submitPayment relies on null to mean no card payment.
     */
    private BigDecimal getCardAmount() {
        if (cardLayout.isEnabled() && cardLayout.getVisibility() == View.VISIBLE && !cardLayout.getEditText().getText().toString().isEmpty()) {
            BigDecimal cardAmount = DecimalUtils.parseOrNull(cardLayout.getEditText().getText().toString());
            if (!(cardAmount == null || BigDecimal.ZERO.compareTo(cardAmount) == 0)) {
                return cardAmount;
            }
        }
        return null;
    }

    /**
     * Same rules as getCardAmount, applied to the cash field.
     */
    private BigDecimal getCashAmount() {
        if (cashLayout.isEnabled() && cashLayout.getVisibility() == View.VISIBLE && !cashLayout.getEditText().getText().toString().isEmpty()) {
            BigDecimal cashAmount = DecimalUtils.parseOrNull(cashLayout.getEditText().getText().toString());
            if (!(cashAmount == null || BigDecimal.ZERO.compareTo(cashAmount) == 0)) {
                return cashAmount;
            }
        }
        return null;
    }

    /**
     * Sums both fields at two decimal places, whether or not they are enabled or visible; for
     * example, "100" cash and "50.5" card give 150.50.
     */
    private BigDecimal getEnteredTotal() {
        return BigDecimal.ZERO
                .add(DecimalUtils.parseScale(2, cashLayout.getEditText().getText().toString()))
                .add(DecimalUtils.parseScale(2, cardLayout.getEditText().getText().toString()));
    }

    /**
     * The change: what was entered above the total (a contract payment takes the entered amount as
     * its sum, so it gives none).
     */
    private void updateTotalLabel() {
        // Example: a total of 120.00 with 150.00 entered gives 30.00 change; with 100.00 entered
        // the difference is negative and max clamps it to 0.
        BigDecimal change = receipt.getInspectorAction() == InspectorAction.CONTRACT ? BigDecimal.ZERO : getEnteredTotal().subtract(receiptTotal).max(BigDecimal.ZERO);
        changeLabel.setText(String.format(getString(R.string.changeFormat), MoneyFormatter.formatAmount(change)));
    }

    /**
     * Compares the field's whole text with the personal account stored for this receipt's communal
     * payment. An exact match sets an error, moves focus to the field and disables confirm. Any
     * other text, or no communal payment, enables confirm.
     */
    private void validateAccountNumber(TextInputLayout layout) {
        CommunalPayment communalPayment = new CommunalPaymentTable().findByReceipt(receipt.getId());
        if (communalPayment == null || !layout.getEditText().getText().toString().equals(communalPayment.getPersonalAccount())) {
            confirmButton.setEnabled(true);
        } else {
            layout.setError(getString(R.string.accountNumberError));
            layout.requestFocus();
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Called from bindReceiptData, so these checks run after every edit, in addition to the
     * change-label watcher from setupListeners.
     */
    private void addAmountWatchers() {
        cashLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateAccountNumber(cashLayout);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        cardLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validateAccountNumber(cardLayout);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Must run after onCreate, because the toolbar title reads the loaded receipt's type.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById2(R.id.toolbar);
        totalLabel = (TextView) findViewById2(R.id.totalLabel);
        changeLabel = (TextView) findViewById2(R.id.changeLabel);
        cashLayout = (TextInputLayout) findViewById2(R.id.cashLayout);
        cardLayout = (TextInputLayout) findViewById2(R.id.cardLayout);
        confirmButton = (Button) findViewById2(R.id.completeButton);
        cashInput = (CashInputView) findViewById2(R.id.cashInput);
        clearButton = (Button) findViewById2(R.id.clearButton);
        locationText = (TextView) findViewById2(R.id.locationText);
        locationBlock = findViewById2(R.id.locationBlock);
        progressBar = (ProgressBar) findViewById2(R.id.progressBar);
        progressContent = findViewById2(R.id.progressContent);
        taxSystemLayout = (TextInputLayout) findViewById2(R.id.taxSystemLayout);
        toolbar.setNavigationIcon(R.drawable.navigation_icon);
        toolbar.setTitle(getString(receipt.getReceiptType().equals(ReceiptDtoType.SALE_RETURN) ?
                R.string.titleSaleReturn :
                R.string.titleReceipt));
        cashInput.setEditText(cashLayout.getEditText());
        // Cleared first so that a recreated view does not leave duplicate layouts in the list.
        inputLayouts.clear();
        inputLayouts.add(cashLayout);
        inputLayouts.add(cardLayout);
    }

    private void bindReceiptData() {
        taxSystemSelector = new DropdownPicker(
                Arrays.asList(TaxSystemCodeDto.values()),
                taxSystemLayout,
                new TaxSystemCodeDescriptionConverter(),
                R.style.taxSystemHint);
        // The receipt's own tax system wins. Otherwise the stored preference code is parsed as an
        // integer. With neither, nothing is selected and submitPayment refuses to continue.
        String taxSystemType = AppPreferences.getStringPref(StringPref.TAX_SYSTEM_TYPE);
        if (receipt.getTaxSystem() != null) {
            taxSystemSelector.setSelectedItem(receipt.getTaxSystem());
        } else if (!StringUtils2.isEmpty(taxSystemType)) {
            taxSystemSelector.setSelectedItem(TaxSystemCodeDto.fromCode(Integer.valueOf(taxSystemType)));
        }
        cashLayout.requestFocus();
        cashLayout.setHint(PaymentType.CASH.getDescription());
        cardLayout.setHint(PaymentType.CARD.getDescription());
        this.changeLabel.setVisibility(View.VISIBLE);
        // CONTRACT receipts take the stored total; every other action sums the discounted items.
        if (receipt.getInspectorAction() == InspectorAction.CONTRACT) {
            receiptTotal = new ReceiptRepository().findById(receiptId).getTotalAmount();
        } else {
            receiptTotal = new ReceiptItemTable().totalDiscounted(receiptId);
        }
        this.enteredAmount = this.prepaidAmount = BigDecimal.ZERO;
        this.changeLabel.setText(String.format(getString(R.string.changeFormat), MoneyFormatter.formatAmount(this.enteredAmount)));
        // A positive total is shown as the sale or return total. A zero or negative total is shown
        // negated with the change format, for example -20.00 shown as 20.00.
        if (this.receiptTotal.signum() > 0) {
            this.totalLabel.setText(receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN ?
                    getString(R.string.saleReturnTotalFormat, MoneyFormatter.formatAmount(this.receiptTotal)) :
                    getString(R.string.totalFormat, MoneyFormatter.formatAmount(this.receiptTotal)));
        } else {
            this.totalLabel.setText(getString(R.string.changeAmountFormat, MoneyFormatter.formatAmount(this.receiptTotal.negate())));
        }
        if (receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
            confirmButton.setText(R.string.saleReturnButtonText);
        }
        addAmountWatchers();
    }

    /**
     * Runs before bindReceiptData, so receiptTotal is still unset here; the handlers below read it
     * only when they fire.
     */
    private void setupListeners(View content) {
        // Clicks on the root view are consumed without any action
        this.addDisposable(
                RxViews.clicks(content).subscribe((v) -> {
                }));

        toolbar.setNavigationOnClickListener(this::onNavigateBack);

        // A single watcher instance is shared by both fields, so any keystroke in either
        // recomputes the change label.
        TextWatcher textWatcher = new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalLabel();
            }

        };

        // Both fields accept at most two decimal places; each gets its own filter instance.
        int decimalDigits = 2;
        InputFilter inputFilter = new DecimalInputFilter(null, decimalDigits);
        cashLayout.getEditText().setFilters(new InputFilter[]{inputFilter});
        cashLayout.getEditText().addTextChangedListener(textWatcher);
        cardLayout.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(null, decimalDigits)});
        cardLayout.getEditText().addTextChangedListener(textWatcher);
        // For RECEIPTS the card field cannot be typed into; tapping it fills it with whatever the
        // cash does not cover.
        if (receipt.getInspectorAction() == InspectorAction.RECEIPTS) {
            cardLayout.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReceiptPaymentFragment.this.fillRemainder();
                }
            });
            cardLayout.getEditText().setFocusable(false);
        }

        this.addDisposable(RxViews.clicks(confirmButton).subscribe((v) ->
                submitPayment()));
        // Empties both fields, then puts the full total into cash with the cursor at the end, so
        // the default is paying everything in cash.
        this.addDisposable(RxViews.clicks(clearButton).subscribe((v) -> {
            KeyboardUtils.hideKeyboard(getActivity());
            for (TextInputLayout layout : inputLayouts) {
                layout.getEditText().setText("");
                layout.getEditText().clearFocus();
            }
            cashLayout.getEditText().setText(
                    MoneyFormatter.formatInput(receiptTotal));
            cashLayout.getEditText().setSelection(this.cashLayout.getEditText().getText().length());
        }));
        // Geolocation runs only when the preference, the permission check and the device location
        // setting all allow it; otherwise an empty-address location is used.
        if (AppPreferences.getBoolPref(BoolPref.GEOLOCATION) && AddressGeocoder.checkPermission(getActivity(), true) && KeyboardUtils.isLocationEnabled()) {
            checkLocationServices();
        } else {
            billingLocation = new BillingLocation("");
        }
        // Also refreshes the change label for edits made through the cash input view, alongside
        // the text watcher.
        cashInput.setOnTextChangeListener(new CashInputView.OnTextChangeListener() {

            @Override
            public void onTextChanged() {
                updateTotalLabel();
            }

        });
    }

    /**
     * Fills the card field with the part of the total not covered by the other fields.
     */
    private void fillRemainder() {
        // With this preference on, both fields are cleared first, so the card field receives the
        // whole total.
        if (AppPreferences.getBoolPref(BoolPref.CONTROL_PAYMENT_TYPES_QUANTITY)) {
            for (TextInputLayout textLayout : inputLayouts) {
                textLayout.getEditText().setText("");
                textLayout.getEditText().clearFocus();
            }
        }
        cardLayout.getEditText().setText("");
        BigDecimal enteredTotal = getEnteredTotal();
        BigDecimal remainder = receiptTotal.subtract(enteredTotal);
        // Example: a total of 500 with 200 in cash puts 300.00 into card; with 600 in cash the
        // remainder is negative and the card field stays empty.
        if (remainder.compareTo(BigDecimal.ZERO) > 0) {
            cardLayout.getEditText().setText(MoneyFormatter.formatInput(DecimalUtils.difference(receiptTotal, enteredTotal)));
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    private void collectPaymentAmounts() {
        if (paymentAmounts == null) {
            paymentAmounts = new HashMap<>();
        }
        paymentAmounts.clear();
        for(TextInputLayout layout : inputLayouts) {
            BigDecimal amount = DecimalUtils.parseScale(2, layout.getEditText().getText().toString());
            if (amount.compareTo(BigDecimal.ZERO) != 0){
                // A zero amount is left out, so a field paying nothing adds no entry.
                paymentAmounts.put(layout.getHint().toString(), amount);
            }
        }
    }

    /**
     * Reloads the receipt from the repository instead of using the one from onCreate, so a receipt
     * closed elsewhere stops here. Checks run in order: already closed, missing tax system, zero
     * CONTRACT amount, short RECEIPTS amount. Only then are changes saved.
     */
    private void submitPayment() {
        ReceiptDto receiptDto = new ReceiptRepository().findById(receiptId);
        if (receiptDto.getStatus() == ReceiptDtoStatus.CLOSED) {
            getActivityFragmentManager().popBackStack();
            KeyboardUtils.dismissProgress();
            MessageUtils.showMessage(getActivity(), "Чек уже распечатан");
            return;
        }
        if (taxSystemSelector.getSelectedItem() == null) {
            MessageUtils.showMessage(getActivity(), "Укажите СНО");
            return;
        }
        // Collected before the amount checks, so the map is filled even when a later check returns
        // early.
        collectPaymentAmounts();
        if (receiptDto.getInspectorAction() == InspectorAction.CONTRACT && getEnteredTotal().compareTo(BigDecimal.ZERO) == 0) {
            MessageUtils.showMessage(
                    getActivity(),
                    getString(R.string.emptyAmountError)
            );
            return;
        }
        // RECEIPTS must be paid in full: with a total of 500, an entered 450 is rejected.
        if (receiptDto.getInspectorAction() == InspectorAction.RECEIPTS && getEnteredTotal().compareTo(receiptTotal) < 0) {
            MessageUtils.showMessage(
                    getActivity(),
                    getString(R.string.insufficientAmountError)
            );
            return;
        }
        receiptDto.setTaxSystem((TaxSystemCodeDto) taxSystemSelector.getSelectedItem());
        // Empty or zero fields are stored as null through the amount getters.
        receiptDto.setCashAmount(getCashAmount());
        receiptDto.setCardAmount(getCardAmount());
        // A receipt without a notification address gets the default customer email, or else the
        // organization email, or else null.
        if (!StringUtils2.hasText(receiptDto.getEmailNotificationAddress())) {
            String customerEmail;
            if (!StringUtils2.isEmpty(AppPreferences.getStringPref(StringPref.DEFAULT_CUSTOMER_EMAIL))) {
                customerEmail = AppPreferences.getStringPref(StringPref.DEFAULT_CUSTOMER_EMAIL);
            } else {
                customerEmail = App.getInstance().getOrganization().getEmail();
            }
            if (StringUtils2.isEmpty(customerEmail)) {
                customerEmail = null;
            }
            receiptDto.setEmailNotificationAddress(customerEmail);
        }
        // The receipt is saved before either the print path or the card payment path starts.
        new ReceiptRepository().updateReceipt(receiptDto);
        // Prints directly when the receipt needs no card transaction or there is no card amount.
        if (receiptDto.isNoNeedProcessCardTransaction() || getCardAmount() == null) {
            new ReceiptPrintTask2(billingLocation, paymentAmounts, receiptId, getEnteredTotal(), receiptDto.getInspectorAction()).executeAsync();
            return;
        }
        // An organization default card system goes straight to card payment. Without a default,
        // the user picks from the organization's systems. With none configured, the receipt is
        // printed without card processing.
        CardPaySystemTable paySystemTable = new CardPaySystemTable();
        List<CardPaySystem> paySystems = paySystemTable.findByOrganization(App.getInstance().getOrganization().getId());
        CardPaySystem paySystem = paySystemTable.findDefaultByOrganization(App.getInstance().getOrganization().getId());
        if (paySystem != null || !paySystems.isEmpty()) {
            if (paySystem == null) {
                chooseCardSystem(paySystems);
            } else {
                ((ReceiptPaymentListener) listener).startCardPayment(billingLocation, this.paymentAmounts, this.receiptTotal, this.receiptId, getEnteredTotal(), paySystem.getId(), receiptDto.getInspectorAction());
            }
        } else {
            new ReceiptPrintTask2(billingLocation, paymentAmounts, receiptId, getEnteredTotal(), receiptDto.getInspectorAction()).executeAsync();
        }
    }

    private void chooseCardSystem(final List<CardPaySystem> cardSystems) {
        String[] items = new String[cardSystems.size()];
        for (int i = 0; i < cardSystems.size(); i++) {
            // Each label is the system type's string, followed by its formatted details when the
            // formatter returns non-empty text.
            items[i] = getActivity().getString(cardSystems.get(i).getType().resId) +
                    (StringUtils2.isEmpty(CardPaySystemFormatter.format(getActivity(), cardSystems.get(i))) ? "" : " " +
                            CardPaySystemFormatter.format(
                                    getActivity(), cardSystems.get(i)
                            ));
        }
        // The tapped index maps back to the same position in cardSystems; the inspector action
        // comes from the receipt loaded in onCreate.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.taxSystemDialogTitle)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ReceiptPaymentListener) listener).startCardPayment(
                                billingLocation,
                                paymentAmounts,
                                receiptTotal,
                                receiptId,
                                getEnteredTotal(),
                                cardSystems.get(which).getId(),
                                receipt.getInspectorAction()
                        );
                    }
                }).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so the id comes from the arguments that
        // newInstance set.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        receiptId = savedInstanceState.getString(ARG_RECEIPT_ID);
        receipt = new ReceiptRepository().findById(receiptId);
    }

    /**
     * Registration is guarded because EventBus throws when an already registered subscriber
     * registers again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The location layout is inflated into locationContainer and attached there, inside the
     * payment layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.receipt_payment_layout, container, false);
        inflater.inflate(R.layout.location_layout, (ViewGroup) view.findViewById(R.id.locationContainer));
        return view;
    }

    /**
     * Because the event is sticky, a print result posted while this fragment was not registered is
     * still delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptPrinted(KktTask.Result2 event) {
        // Removed at once so the same result is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Print results are handled here only when no card payment screen is open
        if (!hasFragmentWithTag(IBoxProCardPaymentFragment.class) &&
                !hasFragmentWithTag(CardPaymentFragment.class) &&
                !hasFragmentWithTag(PayMeFragment.class) &&
                !hasFragmentWithTag(SkyTechCardPaymentFragment.class) &&
                !hasFragmentWithTag(SberbankPaymentFragment.class) &&
                !hasFragmentWithTag(IngenicoPaymentFragment.class) &&
                !hasFragmentWithTag(DataphoneCardPaymentFragment.class) &&
                !hasFragmentWithTag(RaiffeisenPaymentFragment.class) &&
                !hasFragmentWithTag(AzurCardPaymentFragment.class) &&
                !hasFragmentWithTag(MercuriusPaymentFragment.class) &&
                !hasFragmentWithTag(SbpPaymentFragment.class) &&
                event.getValue() instanceof ReceiptPrintTask2.ReceiptPrintResult) {
            ReceiptPrintTask2.ReceiptPrintResult printResult = (ReceiptPrintTask2.ReceiptPrintResult) event.getValue();
            // Only a result whose value is true acts; false or null leaves the screen as it is.
            if (printResult.getValue() != null && ((Boolean) printResult.getValue()).booleanValue()) {
                KeyboardUtils.dismissProgress();
                if (getActivity() != null && !(getActivity() instanceof ReceiptsHistoryActivity)) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                // When online and connected, closing is left to the host; otherwise the screen
                // closes the same way onNavigateBack does.
                if (StringUtils2.isOnline() && StringUtils2.isConnected()) {
                    ((ReceiptPaymentListener) listener).onReceiptClosed(receiptId);
                } else if (getActivity() == null || getActivity() instanceof ReceiptsHistoryActivity) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * googleApiClient stays null unless geolocation reached connectGoogleApi's delayed step, hence
     * the check.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        new ReceiptRepository().clearRecreatedReceipt(receiptId);
        EventBus.getDefault().unregister(this);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * If the receipt was closed while this screen was in the background, the screen leaves
     * immediately.
     */
    @Override
    public void onResume() {
        super.onResume();
        ReceiptDto receipt = new ReceiptRepository().findById(this.receiptId);
        if (receipt.getStatus() == ReceiptDtoStatus.CLOSED) {
            getActivityFragmentManager().popBackStack();
            KeyboardUtils.dismissProgress();
            MessageUtils.showMessage(getActivity(), "Чек распечатан");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_RECEIPT_ID, this.receiptId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupListeners(view);
        bindReceiptData();
    }

    /**
     * Request code 0 carries a BillingLocation as JSON in the "address" extra; request code 1 is
     * the location settings screen opened by refreshLocation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            billingLocation = JsonUtils.fromJson(data.getStringExtra("address"), BillingLocation.class);
            this.locationText.setText(getString(R.string.locationPrefix) + " " + billingLocation.toString());
        } else if (requestCode == 1) {
            refreshLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the content's space in the layout while the spinner shows.
     */
    private void showLocationProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressContent.setVisibility(View.INVISIBLE);
        locationText.setText("Определение местоположения...");
    }

    private void hideLocationProgress() {
        progressBar.setVisibility(View.GONE);
        progressContent.setVisibility(View.VISIBLE);
    }

    /**
     * connectGoogleApi runs whatever the callback reports; it checks the location setting again
     * itself.
     */
    public void checkLocationServices() {
        new LocationEnabler(getActivity()).ensureLocationEnabled(new LocationEnabler.ResultCallback() {
            @Override
            public void onResult(boolean granted) {
                connectGoogleApi();
            }
        });
    }

    public void connectGoogleApi() {
        if (!KeyboardUtils.isLocationEnabled()) {
            return;
        }
        locationBlock.setVisibility(View.VISIBLE);
        showLocationProgress();
        // After a one-second delay the fragment may already be detached or have lost its view,
        // which the runnable checks before building the client.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // A successful connection calls refreshLocation to read the position; a failed one
                // shows the connection error message.
                googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        refreshLocation();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        MessageUtils.showError(getActivity(), connectionResult.getErrorMessage());
                    }
                }).build();
                googleApiClient.connect();
            }
        }, 1000);
    }
}
