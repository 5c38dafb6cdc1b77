/*
 * Lists the selectable models of one register type, each pairing a string resource id for its
 * display name with its KktType; all five constants, OTHER included, point to RR_ELECTRO.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.R;

public enum RrElectroModel {
	F01(R.string.rr_electro_model_f01, KktType.RR_ELECTRO),
	F02(R.string.rr_electro_model_f02, KktType.RR_ELECTRO),
	F03(R.string.rr_electro_model_f03, KktType.RR_ELECTRO),
    F04(R.string.rr_electro_model_f04, KktType.RR_ELECTRO),
    OTHER(R.string.rr_electro_model_other, KktType.RR_ELECTRO);

	public int nameResId;
	public KktType kktType;

	RrElectroModel(int nameResId, KktType kktType) {
		this.nameResId = nameResId;
		this.kktType = kktType;
	}
}
