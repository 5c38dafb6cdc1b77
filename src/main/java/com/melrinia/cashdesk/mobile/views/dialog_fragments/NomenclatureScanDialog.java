/*
 * Provides a screen that attaches a scanned marking code to one nomenclature item. The item's id
 * comes in the arguments under NOMENCLATURE_ID, and its name is shown in the header. The scan
 * button, or a tap on the input's drawable, hands the field to the search bar's scanner, and scan
 * results arrive in setSearchText. A code of 29 or more characters is checked against the item's
 * GTIN; if accepted, it goes to the ScanResultListener with quantity one and the screen pops
 * itself. The add button passes the item without any code.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.NomenclatureDao;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

public class NomenclatureScanDialog extends SearchBarFragment {

	private TextInputLayout scanLayout;
	private EditText scanInput;
	private Button addButton;
	private Button scanButton;

	public static NomenclatureScanDialog newInstance(String id) {
		NomenclatureScanDialog dialog = new NomenclatureScanDialog();
		dialog.setArguments(new Bundle());
		dialog.getArguments().putString("NOMENCLATURE_ID", id);
		return dialog;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.title_scan_barcode);
	}

	@Override
	public int getNavigationIcon() {
		return R.drawable.ic_back;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nomenclature_scan, container, false);
		inflater.inflate(R.layout.view_title_container, (ViewGroup) view.findViewById(R.id.title_container));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		scanLayout = view.findViewById(R.id.scan_code);
		addButton = view.findViewById(R.id.btn_add);
		scanButton = view.findViewById(R.id.btn_scan);

		scanInput = scanLayout.getEditText();
		// The field is not focusable, so text arrives from the scanner and not from the keyboard.
		scanInput.setFocusable(false);
		InputValidator.clearError(scanLayout);

		scanInput.setOnTouchListener(new DrawableClickListener(scanInput) {
			@Override
			public boolean onDrawableClick() {
				attachSearchField(scanInput);
				return true;
			}
		});

		// The item must exist in the local store, because its name is read from the lookup result
		// directly.
		String nomenclatureId = getArguments().getString("NOMENCLATURE_ID");
		NomenclatureDto nomenclature = new NomenclatureDao().findById(nomenclatureId);
		((TextView) view.findViewById(R.id.nomenclature_name)).setText(nomenclature.getName());

		addDisposable(RxViews.clicks(scanButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				attachSearchField(scanInput);
			}
		}));

		// The add button passes a null barcode and a null price, so the item is added by id alone
		// with quantity one.
		addDisposable(RxViews.clicks(addButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				((ScanResultListener) listener)
						.addNomenclature(getArguments().getString("NOMENCLATURE_ID"), null, BigDecimal.ONE, null);
				getActivityFragmentManager().popBackStack();
			}
		}));
	}

	@Override
	public void setSearchText(String result) {
		// Shorter input stays in the field with an error asking for more digits. For example, a
		// 13-digit EAN stays there and is never matched against the GTIN.
		if (result.length() < 29) {
			scanInput.setText(result);
			scanLayout.setError(getString(R.string.scan_error_more_digits));
		} else {
			handleScannedCode(result);
		}
	}

	public void handleScannedCode(String result) {
		final String nomenclatureId = getArguments().getString("NOMENCLATURE_ID");
		// The first 14 characters are taken as the GTIN; for a 31-character code these are
		// characters 0 to 13.
		final String gtin = result.substring(0, 14);
		NomenclatureDto dto = new NomenclatureDao().findById(nomenclatureId);
		// An item with no stored GTIN accepts any code. An item with a GTIN rejects a mismatch
		// with a warning and still leaves the screen.
		if (!StringUtils2.isEmpty(dto.getGtin()) && !dto.getGtin().equals(gtin)) {
			MessageUtils.showWarning(getActivity(), getString(R.string.error_scanned_code_belongs_to_another_nomenclature));
			getActivityFragmentManager().popBackStack();
			return;
		}
		((ScanResultListener) listener).addNomenclature(nomenclatureId, result, BigDecimal.ONE, null);
		getActivityFragmentManager().popBackStack();
	}

	/**
	 * Focusing the search field counts as abandoning the scan, and the listener is told so.
	 */
	@Override
	protected void onSearchFocused() {
		((ScanResultListener) listener).onScanCancelled();
	}

	public interface ScanResultListener {
		void onScanCancelled();

		void addNomenclature(String id, String barcode, BigDecimal quantity, BigDecimal price);
	}
}
