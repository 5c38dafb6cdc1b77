/*
 * Edits one receipt line in a form and hands the result to the host through
 * ReceiptItemEditListener, cast from the inherited listener field. The factory stores the line id
 * and the receipt type code in the arguments, and the title, subtitle, prefill and delete button
 * all read them back from there. On first creation the form is filled from ReceiptItemTable or,
 * for a new line, given a quantity of 1; after a restore the fields keep their restored text.
 * submit validates the fields, fills the line and passes it to saveReceiptItem, while the delete
 * button passes only the id to onItemDelete.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;

import java.math.BigDecimal;

import app.db.ReceiptItemTable;

/**
 * Edits one receipt line (ITEM_ID) or, with no id, a new free-form line: description, price,
 * quantity and code. The host gets the line to save or the id to delete.
 */
public class ReceiptItemEditDialogFragment extends SearchBarFragment {
    private static final String ITEM_ID = "ITEM_ID";
    private static final String RECEIPT_TYPE = "RECEIPT_TYPE";

    private TextInputLayout nameLayout;
    private TextInputLayout priceLayout;
    private TextInputLayout quantityLayout;
    private TextInputLayout codeLayout;

    public interface ReceiptItemEditListener {
        void saveReceiptItem(ReceiptItemDto receiptItem);

        void onItemDelete(String itemId);
    }

    public static ReceiptItemEditDialogFragment newInstance(String itemId, ReceiptDtoType receiptType) {
        ReceiptItemEditDialogFragment fragment = new ReceiptItemEditDialogFragment();
        Bundle args = new Bundle();
        args.putString(ITEM_ID, itemId);
        // A null type falls back to SALE; only the type's code travels in the bundle, and
        // getSubtitle turns it back with fromCode.
        args.putInt(RECEIPT_TYPE, (receiptType == null ? ReceiptDtoType.SALE : receiptType).code);
        fragment.setArguments(args);
        return fragment;
    }

    private String getItemId() {
        return getArguments().getString(ITEM_ID);
    }

    @Override
    protected String getTitle() {
        // No id means a new line, so the title says new rather than edit.
        return getString(getItemId() == null ? R.string.receipt_item_new_title : R.string.receipt_item_edit_title);
    }

    @Override
    protected String getSubtitle() {
        return ReceiptDtoType.fromCode(getArguments().getInt(RECEIPT_TYPE)).description;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receipt_item_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameLayout = view.findViewById(R.id.item_name_layout);
        priceLayout = view.findViewById(R.id.item_price_layout);
        quantityLayout = view.findViewById(R.id.item_quantity_layout);
        codeLayout = view.findViewById(R.id.item_code_layout);
        View deleteButton = view.findViewById(R.id.delete_button);

        if (getItemId() == null) {
            deleteButton.setVisibility(View.GONE);
            // Only on first creation; after a restore the field keeps what was typed.
            if (savedInstanceState == null) {
                quantityLayout.getEditText().setText("1");
            }
        } else if (savedInstanceState == null) {
            // The stored line is read only when there is no saved state, so text typed before a
            // configuration change is not overwritten.
            ReceiptItemDto item = (ReceiptItemDto) new ReceiptItemTable().findById(getItemId());
            nameLayout.getEditText().setText(item.getDescription());
            // A null price or quantity shows as an empty field, which submit rejects until a
            // positive number is entered.
            priceLayout.getEditText().setText(item.getPrice() == null ? "" : item.getPrice().toPlainString());
            quantityLayout.getEditText().setText(item.getQuantity() == null ? "" : item.getQuantity().toPlainString());
            codeLayout.getEditText().setText(item.getGtin());
        }

        view.findViewById(R.id.save_button).setOnClickListener(v -> submit());
        // The host receives only the id and decides what deleting means; for a new line the button
        // is hidden.
        deleteButton.setOnClickListener(v -> ((ReceiptItemEditListener) listener).onItemDelete(getItemId()));
    }

    /**
     * A scanned code while this screen is open becomes the line's code.
     */
    public void setBarcode(String barcode) {
        // Overwrites whatever code was typed; nothing is checked until submit.
        codeLayout.getEditText().setText(barcode);
    }

    /**
     * Clears the field's old error, then reads the trimmed text with a comma taken as the decimal
     * point, so "12,50" gives 12.50. Zero, a negative number, empty text or text that is no number
     * such as "1.2.3" sets the error and returns null.
     */
    private static BigDecimal parsePositive(TextInputLayout layout, String error) {
        layout.setError(null);
        try {
            BigDecimal value = new BigDecimal(layout.getEditText().getText().toString().trim().replace(',', '.'));
            if (value.signum() > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // shown as the field's error below
        }
        layout.setError(error);
        return null;
    }

    /**
     * Every field is checked, so all errors show at once; the host is called only when all pass.
     */
    void submit() {
        String required = getString(R.string.error_required_field);
        String name = nameLayout.getEditText().getText().toString().trim();
        nameLayout.setError(name.isEmpty() ? required : null);
        BigDecimal price = parsePositive(priceLayout, getString(R.string.error_positive_number));
        BigDecimal quantity = parsePositive(quantityLayout, getString(R.string.error_positive_number));
        // The host is not called and the form stays open, with the errors set above left on their
        // fields.
        if (name.isEmpty() || price == null || quantity == null) {
            return;
        }
        ReceiptItemDto item;
        if (getItemId() == null) {
            // a free line carries no mark, as the table reads a line without one back
            item = new ReceiptItemDto();
            item.setMarkType(MarkTypeDto.UNKNOWN);
        } else {
            // An existing line is read again from the table, so properties this form does not show
            // keep their stored values when it is saved.
            item = (ReceiptItemDto) new ReceiptItemTable().findById(getItemId());
        }
        item.setDescription(name);
        item.setPrice(price);
        item.setQuantity(quantity);
        String code = codeLayout.getEditText().getText().toString().trim();
        // An empty code is stored as null rather than as an empty string.
        item.setGtin(code.isEmpty() ? null : code);
        ((ReceiptItemEditListener) listener).saveReceiptItem(item);
    }
}
