/*
 * Builds one receipt line from a form. bindViews finds the inputs, setupSpinners fills the VAT,
 * calculation-method and payment-subject pickers and sets defaults, and setupListeners connects
 * price and quantity edits to updateTotal, which writes price times quantity into the total field.
 * The currentFocus value is shared between the focus handlers and updateTotal, which leaves the
 * total untouched while it is TOTAL_SUM. Submitting validates price and quantity, copies the form
 * and picker choices into a ReceiptItemDto and passes it to the inherited listener as a
 * ReceiptItemListener. Name, quantity and VAT choice are kept across recreation through the
 * saved-state bundle.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import app.formatters.PaymentSubjectDescriptionConverter;
import app.formatters.VatNameConverter;
import app.input.DigitsOnlyFilter;
import app.input.MaxLengthFilter;
import app.input.SimpleTextWatcher;
import app.cashdesk.permissions.PermissionUtils;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.DecimalUtils;
import app.util.InputValidator;
import app.util.KeyboardUtils;
import app.util.MoneyFormatter;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

/**
 * Display the form with receipt item details
 */
public class MsposCreateReceiptItemFragment extends SearchBarFragment {

    /**
     * Marks which numeric input is being edited; updateTotal reads it so it does not overwrite the
     * total while the value is TOTAL_SUM.
     */
    private enum CurrentFocus {
        PRICE,
        TOTAL_SUM,
        QUANTITY
    }

    private TextInputLayout nameLayout;
    private TextInputLayout priceLayout;
    private TextInputLayout totalLayout;
    private TextInputLayout quantityLayout;
    private Button minusButton;
    private Button plusButton;
    private TextInputLayout vatLayout;
    private TextInputLayout calculationMethodLayout;
    private TextInputLayout paymentSubjectLayout;
    private Button submitButton;
    private DropdownPicker vatAdapter;
    private DropdownPicker calculationMethodAdapter;
    private DropdownPicker paymentSubjectAdapter;
    /**
     * Starts as PRICE. The price and quantity focus handlers set their own value when focus
     * arrives and null when it leaves, so it is null while neither field has focus.
     */
    private CurrentFocus currentFocus = CurrentFocus.PRICE;
    /**
     * Replaced on every submit attempt, including attempts that then fail validation.
     */
    private ReceiptItemDto receiptItem;
    /**
     * Must run after bindViews and setupSpinners because it uses the bound views and the quantity
     * preset. Both text watchers call updateTotal, so editing either price or quantity refreshes
     * the total. The keyboard show/hide handler goes on the quantity layout, not on its edit text.
     */
    private void setupListeners() {
        priceLayout.getEditText().setOnFocusChangeListener(this::onPriceFocusChanged);
        quantityLayout.getEditText().setOnFocusChangeListener(this::onQuantityFocusChanged);
        priceLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateTotal();
            }
        });
        quantityLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateTotal();
            }
        });
        quantityLayout.getEditText().setOnEditorActionListener(this::onEditorAction);
        // Each click subscription is passed to addDisposable instead of being dropped.
        addDisposable(RxViews.clicks(minusButton).subscribe(this::decrementQuantity));
        addDisposable(RxViews.clicks(plusButton).subscribe(this::incrementQuantity));
        quantityLayout.setOnFocusChangeListener(this::onLayoutFocusChanged);
        addDisposable(RxViews.clicks(submitButton)
                .subscribe(this::onSubmitClicked));
        InputValidator.attachValidator(priceLayout);
        InputValidator.attachValidator(quantityLayout);
    }

    private void bindViews(View v) {
        nameLayout = v.findViewById(R.id.nameInput);
        priceLayout = v.findViewById(R.id.priceInput);
        totalLayout = v.findViewById(R.id.totalInput);
        quantityLayout = v.findViewById(R.id.quantityInput);
        minusButton = v.findViewById(R.id.minusButton);
        plusButton = v.findViewById(R.id.plusButton);
        vatLayout = v.findViewById(R.id.vatInput);
        calculationMethodLayout = v.findViewById(R.id.calculationMethodInput);
        paymentSubjectLayout = v.findViewById(R.id.paymentSubjectInput);
        submitButton = v.findViewById(R.id.submitButton);
    }

    /**
     * Returns early if validation fails. Otherwise it copies the name, the price (parsed with 2 as
     * first argument), the parsed quantity, the VAT enum's value and the selected calculation
     * method and payment subject. The host in listener must implement ReceiptItemListener, or the
     * cast throws ClassCastException.
     */
    private void submitItem() {
        receiptItem = new ReceiptItemDto();
        // Non-short-circuit so that both fields get validated
        if(InputValidator.requireField(priceLayout, getString(R.string.errorRequired)) |
                InputValidator.requireField(quantityLayout, getString(R.string.errorRequired))) {
            // A true result from either requireField call aborts the submit, so the listener is
            // not called and the new item is left unfilled.
            return;
        }
        receiptItem.setDescription(nameLayout.getEditText().getText().toString());
        receiptItem.setPrice(DecimalUtils.parsePrice(2, priceLayout.getEditText().getText().toString()));
        receiptItem.setQuantity(DecimalUtils
                .parseQuantity(quantityLayout.getEditText().getText().toString()));
        receiptItem.setVatValue(((EnumVat) vatAdapter.getSelectedItem()).getValue());
        receiptItem.setCalculationMethod((CalculationMethodDto) calculationMethodAdapter.getSelectedItem());
        receiptItem.setPaymentSubject((PaymentSubjectDto) paymentSubjectAdapter.getSelectedItem());
        ((ReceiptItemListener) listener).onReceiptItemReady(receiptItem);
    }

    /**
     * Recomputes the total. An empty price clears the total unless focus is TOTAL_SUM, and a
     * non-numeric quantity leaves it unchanged. Example: price "12.50" and quantity "3" give 37.50
     * through DecimalUtils.multiply, formatted by MoneyFormatter.
     */
    private void updateTotal() {
        BigDecimal price = null;
        if(!StringUtils2.isEmpty(priceLayout.getEditText().getText().toString())) {
            price = DecimalUtils
                    .parsePrice(2, priceLayout.getEditText().getText().toString());
        }
        if(price != null) {
            if(StringUtils2.isNumber(quantityLayout.getEditText().getText().toString())) {
                BigDecimal quantity = DecimalUtils
                        .parseQuantity(quantityLayout.getEditText().getText().toString());
                BigDecimal total = DecimalUtils.multiply(price, quantity);
                // An empty total field counts as zero when it is compared with the new product.
                BigDecimal totalSum = StringUtils2.isEmpty(totalLayout.getEditText().getText().toString()) ?
                        BigDecimal.ZERO : DecimalUtils.parseAmount(2,
                        totalLayout.getEditText().getText().toString());
                // BigDecimal.equals also compares scale, so 37.5 and 37.50 count as different and
                // the field is rewritten. An equal amount leaves the field as it is.
                if(!totalSum.equals(total) && currentFocus != CurrentFocus.TOTAL_SUM) {
                    totalLayout.getEditText().setText(MoneyFormatter.format(total));
                }
            }
        } else {
            if(currentFocus != CurrentFocus.TOTAL_SUM) {
                totalLayout.getEditText().setText("");
            }
        }
    }

    /**
     * Lets the total field take focus by touch as well as by keyboard navigation.
     */
    private void enableTotalFocus() {
        totalLayout.getEditText().setFocusable(true);
        totalLayout.getEditText().setFocusableInTouchMode(true);
    }

    /**
     * Besides building the three pickers, sets the form defaults VAT_20, FULL_PAY, PRODUCT and
     * quantity "1". It runs before setupListeners, so writing the quantity here does not yet
     * trigger updateTotal.
     */
    private void setupSpinners() {
        vatAdapter = new DropdownPicker(EnumVat.values(), vatLayout, new VatNameConverter());
        calculationMethodAdapter = new DropdownPicker(CalculationMethodDto.values(),
                calculationMethodLayout, item -> ((CalculationMethodDto) item).getDescription());
        paymentSubjectAdapter = new DropdownPicker(PaymentSubjectDto.values(), paymentSubjectLayout,
                new PaymentSubjectDescriptionConverter());
        vatAdapter.setSelectedItem(EnumVat.VAT_20);
        calculationMethodAdapter.setSelectedItem(CalculationMethodDto.FULL_PAY);
        paymentSubjectAdapter.setSelectedItem(PaymentSubjectDto.PRODUCT);
        // The price field takes focus, and the total becomes focusable, only when the price is
        // empty.
        if(priceLayout.getEditText().getText().toString().length() == 0) {
            priceLayout.getEditText().requestFocus();
            enableTotalFocus();
        }
        quantityLayout.getEditText().setText("1");
        quantityLayout.getEditText().setFilters(new InputFilter[] { new DigitsOnlyFilter(),
                new MaxLengthFilter(6) });
        submitButton.setText(R.string.submitLabel);
    }

    /**
     * Sets PRICE on focus gain and clears the marker on focus loss.
     */
    private void onPriceFocusChanged(View view, boolean focus) {
        if(focus) {
            currentFocus = CurrentFocus.PRICE;
        } else {
            currentFocus = null;
        }
    }

    /**
     * Same as the price handler but for QUANTITY.
     */
    private void onQuantityFocusChanged(View view, boolean focus) {
        if(focus) {
            currentFocus = CurrentFocus.QUANTITY;
        } else {
            currentFocus = null;
        }
    }

    /**
     * Routes the keyboard's done action through the submit button's click stream, so it takes the
     * same path as a tap. Returning false leaves the editor's default handling in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            submitButton.performClick();
        }
        return false;
    }

    /**
     * Steps the quantity down by one through InputValidator.adjustQuantity and then recomputes the
     * total. incrementQuantity does the same with plus one.
     */
    private void decrementQuantity(Object item) {
        InputValidator.adjustQuantity(quantityLayout, Boolean.FALSE, BigDecimal.ONE.negate());
        updateTotal();
    }

    private void incrementQuantity(Object item) {
        InputValidator.adjustQuantity(quantityLayout, Boolean.FALSE, BigDecimal.ONE);
        updateTotal();
    }

    /**
     * Shows the soft keyboard when the quantity layout gains focus and hides it when focus leaves.
     */
    private void onLayoutFocusChanged(View view, boolean focus) {
        if(focus) {
            KeyboardUtils.showKeyboard(getContext());
        } else {
            KeyboardUtils.hideKeyboard(view);
        }
    }

    /**
     * No-op consumer for the root view click subscription made in onViewCreated.
     */
    private static void ignore(Object unused) { }

    private void onSubmitClicked(Object item) { submitItem(); }

    /**
     * Uses an empty argument bundle; all form state comes from defaults or saved state.
     */
    public static MsposCreateReceiptItemFragment newInstance() {
        MsposCreateReceiptItemFragment fragment = new MsposCreateReceiptItemFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.receiptItemTitle);
    }

    @Override
    protected int getDefaultNavigationIcon() {
        return R.drawable.navigation_icon;
    }

    @Override
    public int getNavigationIcon() {
        return R.drawable.navigation_icon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the outer layout without attaching it, then inflates the form into its
     * formContainer; passing a parent there attaches the form to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        View root = inflater.inflate(R.layout.fragment_receipt_item, container, false);
        inflater.inflate(R.layout.receipt_item_form, (ViewGroup) root.findViewById(R.id.formContainer));
        return root;
    }

    /**
     * Saves the name, the raw quantity text and the VAT name under the keys that onViewCreated
     * reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putString("textInputName", nameLayout.getEditText().getText().toString());
        savedState.putString("textInputQuantity", quantityLayout.getEditText().getText().toString());
        savedState.putString("adapterVat", ((EnumVat) vatAdapter.getSelectedItem()).getName());
    }

    /**
     * Order matters: bindViews fills the fields that setupSpinners and setupListeners use.
     * Restoring saved state last sends the restored quantity through the text watcher, so the
     * total is recomputed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addDisposable(RxViews.clicks(view).subscribe(MsposCreateReceiptItemFragment::ignore));
        bindViews(view);
        setupSpinners();
        setupListeners();
        if(savedInstanceState != null) {
            nameLayout.getEditText().setText(savedInstanceState.getString("textInputName"));
            quantityLayout.getEditText().setText(savedInstanceState.getString("textInputQuantity"));
            vatAdapter.setSelectedItem(EnumVat.findFromName(
                    savedInstanceState.getString("adapterVat")));
        }
    }

    @Override
    protected void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        // The remove-item action is visible only when the current user holds RECEIPTS_ITEM_REMOVE.
        menu.findItem(R.id.actionRemoveItem).
                setVisible(PermissionUtils.hasCurrentUserPermission(Permission.RECEIPTS_ITEM_REMOVE));
    }

    /**
     * Implemented by the host held in listener; it receives the filled item after a submit that
     * passes validation.
     */
    public interface ReceiptItemListener {
        void onReceiptItemReady(ReceiptItemDto receiptItemDto);
    }
}
