/*
 * Edits a nomenclature item or group in a form and reports actions to the host through
 * NomenclatureEditListener. loadNomenclature is called afresh for prefill, delete, picture and
 * save: it reads the item by ID, or builds a new visible one under PARENT_ID with an unknown mark
 * type when there is no ID or nothing is found. A BARCODE argument, or a code later given to
 * setSearchText, replaces the stored barcode in the form. For a group the price, barcode and
 * weighing fields are hidden and not written on save.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.R;

import java.math.BigDecimal;

import app.db.NomenclatureDao;

/**
 * Creates or edits one nomenclature item or group (ID, or none for a new one under PARENT_ID):
 * name, selling price, barcode and weighing. The host saves it (with a picture path when one was
 * picked), deletes it, opens the picture screen or the scanner, whose code lands in the barcode.
 */
public class NomenclatureEditFragment extends BaseDisposableFragment {
    private static final String PARENT_ID = "PARENT_ID";
    private static final String ID = "ID";
    private static final String GROUPED = "GROUPED";
    private static final String BARCODE = "BARCODE";

    private TextInputLayout nameLayout;
    private TextInputLayout priceLayout;
    private TextInputLayout barcodeLayout;
    private CheckBox weightedBox;
    private String picturePath;

    public interface NomenclatureEditListener {
        void onSave(NomenclatureDto nomenclature, String picturePath);

        void onDelete(NomenclatureDto nomenclature);

        void onPictureClick(NomenclatureDto nomenclature);

        void onBack();
    }

    /**
     * Same as newInstanceWithBarcode with no barcode.
     */
    public static NomenclatureEditFragment newInstance(String parentId, String id, Boolean grouped) {
        return newInstanceWithBarcode(parentId, id, grouped, null);
    }

    public static NomenclatureEditFragment newInstanceWithBarcode(String parentId, String id, Boolean grouped, String barcode) {
        NomenclatureEditFragment fragment = new NomenclatureEditFragment();
        Bundle args = new Bundle();
        args.putString(PARENT_ID, parentId);
        args.putString(ID, id);
        // A null grouped flag is stored as false.
        args.putBoolean(GROUPED, Boolean.TRUE.equals(grouped));
        args.putString(BARCODE, barcode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call reads the DAO again or builds a new object, so delete and picture get the stored
     * item, not the form's text, and save writes the form onto a fresh copy.
     */
    private NomenclatureDto loadNomenclature() {
        String id = getArguments().getString(ID);
        NomenclatureDto nomenclature = id == null ? null : new NomenclatureDao().findById(id);
        if (nomenclature == null) {
            nomenclature = new NomenclatureDto();
            String parentId = getArguments().getString(PARENT_ID);
            // PARENT_ID, when given, must be a decimal number, as Long.valueOf throws
            // NumberFormatException otherwise; null leaves the parent unset.
            nomenclature.setParentId(parentId == null ? null : Long.valueOf(parentId));
            nomenclature.setGrouped(getArguments().getBoolean(GROUPED));
            nomenclature.setVisible(true);
            nomenclature.setMarkType(MarkTypeDto.UNKNOWN);
        }
        return nomenclature;
    }

    @Override
    protected String getTitle() {
        // Chosen by the ID argument alone, so an ID that is not found still shows the edit title.
        return getString(getArguments().getString(ID) == null ? R.string.title_nomenclature_new : R.string.title_nomenclature_edit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomenclature_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameLayout = view.findViewById(R.id.nomenclature_name_layout);
        priceLayout = view.findViewById(R.id.nomenclature_price_layout);
        barcodeLayout = view.findViewById(R.id.nomenclature_barcode_layout);
        weightedBox = view.findViewById(R.id.nomenclature_weighted);
        View deleteButton = view.findViewById(R.id.delete_button);

        NomenclatureDto nomenclature = loadNomenclature();
        // Only on first creation; after a restore the fields keep their restored text and check
        // state.
        if (savedInstanceState == null) {
            nameLayout.getEditText().setText(nomenclature.getName());
            if (nomenclature.getSellingPrice() != null) {
                priceLayout.getEditText().setText(nomenclature.getSellingPrice().toPlainString());
            }
            String barcode = getArguments().getString(BARCODE);
            // A barcode passed in takes precedence over the stored barcode.
            barcodeLayout.getEditText().setText(barcode != null ? barcode : nomenclature.getBarcode());
            weightedBox.setChecked(Boolean.TRUE.equals(nomenclature.getWeighted()));
        }
        // A group has a name only.
        if (Boolean.TRUE.equals(nomenclature.getGrouped())) {
            priceLayout.setVisibility(View.GONE);
            barcodeLayout.setVisibility(View.GONE);
            weightedBox.setVisibility(View.GONE);
        }
        // The delete button shows only when the loaded item has an id.
        deleteButton.setVisibility(nomenclature.getId() == null ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.save_button).setOnClickListener(v -> submit());
        deleteButton.setOnClickListener(v -> ((NomenclatureEditListener) listener).onDelete(loadNomenclature()));
        view.findViewById(R.id.picture_button).setOnClickListener(v -> ((NomenclatureEditListener) listener).onPictureClick(loadNomenclature()));
        // The scan button only calls onBack on the host; a code reaches this form through
        // setSearchText.
        view.findViewById(R.id.scan_button).setOnClickListener(v -> ((NomenclatureEditListener) listener).onBack());
    }

    /**
     * A scanned code becomes the item's barcode.
     */
    @Override
    public void setSearchText(String barcode) {
        // Replaces the barcode field's text, even for a group whose field is hidden.
        barcodeLayout.getEditText().setText(barcode);
    }

    /**
     * Kept only in this field and passed to onSave as is; it stays null until the host sets it.
     */
    public void setPicturePath(String path) {
        picturePath = path;
    }

    /**
     * The name is required; a price, when given, must be a number of zero or more.
     */
    void submit() {
        String name = nameLayout.getEditText().getText().toString().trim();
        nameLayout.setError(name.isEmpty() ? getString(R.string.error_required_field) : null);
        String priceText = priceLayout.getEditText().getText().toString().trim().replace(',', '.');
        BigDecimal price = null;
        priceLayout.setError(null);
        // Empty text leaves the price null, which is allowed; zero is accepted too.
        if (!priceText.isEmpty()) {
            try {
                price = new BigDecimal(priceText);
            } catch (NumberFormatException e) {
                // Text that is no number becomes -1 so it takes the same error path as a negative
                // price: "abc" gives -1, its signum is below zero and the field shows the error.
                price = BigDecimal.ONE.negate();
            }
            if (price.signum() < 0) {
                priceLayout.setError(getString(R.string.error_positive_number));
                // A price error returns before the name check, but the name error was already set
                // above, so both errors can show together.
                return;
            }
        }
        if (name.isEmpty()) {
            return;
        }
        NomenclatureDto nomenclature = loadNomenclature();
        nomenclature.setName(name);
        // For a group only the name is written; the other properties keep what was loaded.
        if (!Boolean.TRUE.equals(nomenclature.getGrouped())) {
            nomenclature.setSellingPrice(price);
            String barcode = barcodeLayout.getEditText().getText().toString().trim();
            nomenclature.setBarcode(barcode.isEmpty() ? null : barcode);
            nomenclature.setWeighted(weightedBox.isChecked());
        }
        ((NomenclatureEditListener) listener).onSave(nomenclature, picturePath);
    }
}
