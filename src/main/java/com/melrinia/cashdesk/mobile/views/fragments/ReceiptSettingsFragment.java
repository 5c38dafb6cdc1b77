/*
 * Edits receipt-level settings (receipt type, tax system, payment type and amount) above a list of
 * receipt items, and forwards every action to a ReceiptSettingsActions listener. onCreateView
 * nests the content layout inside a shared toolbar layout. onViewCreated then binds the views,
 * builds the three dropdown pickers and subscribes the add, save and long-press handlers. The
 * fragment never edits the item list itself: add and remove only notify the listener, and new
 * contents arrive through setItems. Saving requires all four inputs to be filled before
 * submitReceipt is called.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cashdesk.permissions.ReceiptItemAdapter;
import app.formatters.TaxSystemCodeDescriptionConverter;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.DecimalUtils;
import app.util.InputValidator;
import app.util.RxViews;

import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class ReceiptSettingsFragment extends BaseDisposableFragment {
    private ReceiptItemAdapter adapter;
    private Button saveButton;
    private DropdownPicker typePicker;
    private DropdownPicker taxPicker;
    private DropdownPicker paymentTypePicker;
    private TextInputLayout typeLayout;
    private TextInputLayout taxLayout;
    private TextInputLayout paymentTypeLayout;
    private TextInputLayout amountLayout;
    /**
     * Adapter position of the last long-pressed item. It is kept because the context menu callback
     * does not carry a position of its own.
     */
    private int selectedPosition;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private void setupViews(View fragmentView, Bundle savedInstanceState) {
        this.toolbar = (Toolbar) fragmentView.findViewById(R.id.toolbar);
        this.saveButton = (Button) fragmentView.findViewById(R.id.receipt_save_button);
        this.typeLayout = (TextInputLayout) fragmentView.findViewById(R.id.receipt_type_layout);
        this.paymentTypeLayout = (TextInputLayout) fragmentView.findViewById(R.id.payment_type_layout);
        this.amountLayout = (TextInputLayout) fragmentView.findViewById(R.id.amount_layout);
        this.taxLayout = (TextInputLayout) fragmentView.findViewById(R.id.tax_system_layout);
        this.toolbar.inflateMenu(R.menu.receipt_settings_toolbar);
        this.toolbar.setTitle(this.getResources().getString(R.string.receipt_settings_toolbar_title));
        this.toolbar.setNavigationIcon(R.drawable.ic_navigation);
        this.attachToolbarToDrawer(this.toolbar, savedInstanceState);
        this.recyclerView = (RecyclerView) fragmentView.findViewById(R.id.receipt_items_list);
        this.adapter = new ReceiptItemAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(fragmentView.getContext()));
        this.fab = (FloatingActionButton) fragmentView.findViewById(R.id.add_item_button);
        // The type picker offers three receipt types, each labelled by the type's description
        // field.
        this.typePicker = new DropdownPicker(Arrays.asList(ReceiptDtoType.SALE_RETURN, ReceiptDtoType.PURCHASE, ReceiptDtoType.PURCHASE_RETURN), this.typeLayout, (item) -> {
            return describeType((ReceiptDtoType) item);
        });
        this.paymentTypePicker = new DropdownPicker(PaymentType.values(), this.paymentTypeLayout, (item) -> {
            return ((PaymentType) item).getDescription();
        });
        this.taxPicker = new DropdownPicker(TaxSystemCodeDto.values(), this.taxLayout, new TaxSystemCodeDescriptionConverter());
        // Registering the list for a context menu lets view.showContextMenu in onItemLongClick
        // open the menu that onCreateContextMenu inflates.
        this.registerForContextMenu(this.recyclerView);
        this.adapter.setOnItemLongClickListener((v, position) -> {
            this.onItemLongClick(v,position);
        });
        this.addDisposable(RxViews.clicks(this.fab).subscribe((o) -> {
            this.onFabClick(o);
        }));
    }

    public static ReceiptSettingsFragment newInstance() {
        return new ReceiptSettingsFragment();
    }

    private static String describeType(ReceiptDtoType type) {
        return type.description;
    }

    /**
     * The position must be stored before showContextMenu, because onContextItemSelected reads it
     * when the user picks an entry.
     */
    private void onItemLongClick(View view, int position) {
        this.selectedPosition = position;
        view.showContextMenu();
    }

    private void onFabClick(Object o) {
        ((ReceiptSettingsActions) this.listener).onAddItemRequested();
    }

    private void onSaveClick(Object view) {
        String errorMessage = this.getString(R.string.error_required_field);
        // The checks are combined with |= rather than ||, so every empty field gets its error in
        // one pass instead of validation stopping at the first.
        boolean errors = InputValidator.setErrorIfEmpty(this.typeLayout, errorMessage);
        errors |= InputValidator.setErrorIfEmpty(this.taxLayout, errorMessage);
        errors |= InputValidator.setErrorIfEmpty(this.paymentTypeLayout, errorMessage);
        errors |= InputValidator.setErrorIfEmpty(this.amountLayout, errorMessage);
        // The selected items are cast to their enum types, and the amount text is parsed by
        // DecimalUtils, only once all four fields are known to be non-empty.
        if (!errors) {
            ((ReceiptSettingsActions) this.listener).submitReceipt((ReceiptDtoType) this.typePicker.getSelectedItem(), (TaxSystemCodeDto) this.taxPicker.getSelectedItem(), (PaymentType) this.paymentTypePicker.getSelectedItem(), DecimalUtils.parse(this.amountLayout.getEditText().getText().toString()));
        }
    }

    /**
     * Replaces the adapter's items wholesale; this is the only way the shown list changes.
     */
    public void setItems(List items) {
        this.adapter.setItems(items);
    }

    @Override
    protected String getTitle() {
        return this.getResources().getString(R.string.receipt_settings_title);
    }

    /**
     * Every menu item is reported as handled by returning true. Only the delete entry acts,
     * passing the stored long-press position to removeItem.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.selectedPosition;
        if (item.getItemId() == R.id.action_delete_item) {
            ((ReceiptSettingsActions) this.listener).removeItem(position);
        }

        return true;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        this.getActivity().getMenuInflater().inflate(R.menu.receipt_item_context, menu);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar wrapper is inflated first, and the receipt settings content is inflated
        // straight into its content_container, where setupViews then finds the views.
        View view = inflater.inflate(R.layout.fragment_with_toolbar, container, false);
        inflater.inflate(R.layout.content_receipt_settings, (ViewGroup) view.findViewById(R.id.content_container));
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupViews(view, savedInstanceState);
        // The save click is subscribed after setupViews because saveButton is assigned only there.
        this.addDisposable(RxViews.clicks(this.saveButton).subscribe((o) -> {this.onSaveClick(o);}));
    }

    public interface ReceiptSettingsActions {
        void onAddItemRequested();

        void removeItem(int position);

        void submitReceipt(ReceiptDtoType type, TaxSystemCodeDto taxSystem, PaymentType paymentType, BigDecimal amount);
    }
}
