/*
 * Collects a positive quantity and a positive price for one product and passes them to the host
 * through WeightDialogListener. The product travels in the arguments as JSON and is parsed once in
 * onCreate, before getTitle and onViewCreated use it. Readings posted to the event bus as Strings
 * replace the quantity text. On OK, with ITEM_ID set the result goes to updateItemQuantity;
 * otherwise it goes to addNomenclature with the product id and the scanner value given to
 * newInstance.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.json.JsonUtils;

/**
 * Asks the quantity (weight) and, for a product without a selling price, the price of a product
 * before it goes on the receipt. With a receipt line id the quantity is added to that line. A
 * weight read from the scales arrives as a String event while the screen is resumed.
 */
public class WeightDialogFragment extends SearchBarFragment {
    private static final String NOMENCLATURE = "NOMENCLATURE";
    private static final String RECEIPT_ID = "RECEIPT_ID";
    private static final String ITEM_ID = "ITEM_ID";
    private static final String SCANNER_VALUE = "SCANNER_VALUE";

    private TextInputLayout quantityLayout;
    private TextInputLayout priceLayout;
    private NomenclatureDto nomenclature;

    public interface WeightDialogListener {
        void updateItemQuantity(BigDecimal quantity, BigDecimal price, String receiptItemId);

        void addNomenclature(String nomenclatureId, String scannerValue, BigDecimal quantity, BigDecimal price);
    }

    public static WeightDialogFragment newInstance(NomenclatureDto nomenclature, String receiptId,
                                                   String receiptItemId, String scannerValue) {
        WeightDialogFragment fragment = new WeightDialogFragment();
        Bundle args = new Bundle();
        // The product is kept as JSON text in the arguments bundle; onCreate turns it back into a
        // NomenclatureDto.
        args.putString(NOMENCLATURE, JsonUtils.toJson(nomenclature));
        args.putString(RECEIPT_ID, receiptId);
        args.putString(ITEM_ID, receiptItemId);
        args.putString(SCANNER_VALUE, scannerValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or zero selling price counts as no price: the field starts empty and the cashier must
     * type one, since submit accepts only a positive price.
     */
    private boolean hasPrice() {
        return nomenclature.getSellingPrice() != null && nomenclature.getSellingPrice().signum() != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nomenclature = JsonUtils.fromJson(getArguments().getString(NOMENCLATURE), NomenclatureDto.class);
    }

    @Override
    protected String getTitle() {
        return nomenclature.getName();
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.nomenclature_name)).setText(nomenclature.getName());
        quantityLayout = view.findViewById(R.id.weight_quantity_layout);
        priceLayout = view.findViewById(R.id.weight_price_layout);
        // Prefill only on first creation so restored text is kept.
        if (savedInstanceState == null) {
            // A weighed product starts empty for the scales or the cashier; a piece product at 1.
            quantityLayout.getEditText().setText(Boolean.TRUE.equals(nomenclature.getWeighted()) ? "" : "1");
            if (hasPrice()) {
                priceLayout.getEditText().setText(nomenclature.getSellingPrice().toPlainString());
            }
        }
        view.findViewById(R.id.ok_button).setOnClickListener(v -> submit());
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> getActivityFragmentManager().popBackStack());
    }

    /**
     * Runs on the main thread because it writes to a view. The null check drops a reading that
     * arrives before onViewCreated has bound the field, and the text is checked only when OK is
     * pressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightInput(String weight) {
        if (quantityLayout != null) {
            quantityLayout.getEditText().setText(weight);
        }
    }

    /**
     * Same rule as the receipt line form: trimmed text, comma as decimal point, only values above
     * zero; otherwise the field shows the error and null is returned.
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

    void submit() {
        String error = getString(R.string.error_positive_number);
        BigDecimal quantity = parsePositive(quantityLayout, error);
        BigDecimal price = parsePositive(priceLayout, error);
        // Both fields are parsed before this return, so both can show an error at once.
        if (quantity == null || price == null) {
            return;
        }
        // popBackStack only enqueues the pop, so the host is called while this fragment is still
        // attached.
        getActivityFragmentManager().popBackStack();
        String itemId = getArguments().getString(ITEM_ID);
        // A line id means the product is already on the receipt, so only quantity, price and that
        // id go to the host.
        if (itemId != null) {
            ((WeightDialogListener) listener).updateItemQuantity(quantity, price, itemId);
        } else {
            ((WeightDialogListener) listener).addNomenclature(String.valueOf(nomenclature.getId()),
                    getArguments().getString(SCANNER_VALUE), quantity, price);
        }
    }
}
