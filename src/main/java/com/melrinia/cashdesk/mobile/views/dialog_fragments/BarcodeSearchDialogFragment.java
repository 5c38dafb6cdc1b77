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

import app.db.NomenclatureDao;

/**
 * Waits for the excise mark of an alcohol product (NOMENCLATURE_ID), scanned or typed; a code of
 * up to 13 characters is a plain barcode, not a mark, and is refused.
 */
public class BarcodeSearchDialogFragment extends SearchBarFragment {
    private static final String NOMENCLATURE_ID = "NOMENCLATURE_ID";

    private TextInputLayout markLayout;

    public interface BarcodeSearchListener {
        void addNomenclature(String nomenclatureId, String barcode, BigDecimal quantity, BigDecimal price);
    }

    /**
     * The id goes into the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static BarcodeSearchDialogFragment newInstance(String nomenclatureId) {
        BarcodeSearchDialogFragment fragment = new BarcodeSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString(NOMENCLATURE_ID, nomenclatureId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_scan_mark);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_barcode_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The product is loaded from the database on every view creation, including after
        // recreation, so the shown name matches the stored record.
        NomenclatureDto nomenclature = new NomenclatureDao().findById(getArguments().getString(NOMENCLATURE_ID));
        ((TextView) view.findViewById(R.id.nomenclature_name)).setText(nomenclature.getName());
        markLayout = view.findViewById(R.id.mark_layout);
        // Typed text is trimmed here, so surrounding spaces do not count toward the length check.
        // Codes passed to setBarcode directly are not trimmed.
        view.findViewById(R.id.ok_button).setOnClickListener(v -> setBarcode(markLayout.getEditText().getText().toString().trim()));
    }

    /**
     * Takes a mark from the scanner or the field: a mark goes to the host and closes the screen,
     * a shorter code stays in the field with an error.
     */
    public void setBarcode(String barcode) {
        // 13 is the boundary: a 13-character EAN is refused, and 14 or more characters is taken as
        // a mark. Empty input also lands here.
        if (barcode.length() <= 13) {
            markLayout.getEditText().setText(barcode);
            markLayout.setError(getString(R.string.post_choose_ean13));
            return;
        }
        markLayout.setError(null);
        // popBackStack is asynchronous, so the host is called while this fragment is still
        // attached. A mark is always added with quantity one and no price.
        getActivityFragmentManager().popBackStack();
        ((BarcodeSearchListener) listener).addNomenclature(getArguments().getString(NOMENCLATURE_ID), barcode, BigDecimal.ONE, null);
    }
}
