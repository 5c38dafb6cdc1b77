package com.melrinia.cashdesk.mobile.kkt.bean;

import app.res.ResourceIdTable;

/**
 * Every model belongs to RR_ELECTRO; nameResId is the display string resource.
 */
public enum RrElectroModel {
	F01(ResourceIdTable.rr_electro_model_f01, KktType.RR_ELECTRO),
	F02(ResourceIdTable.rr_electro_model_f02, KktType.RR_ELECTRO),
	F03(ResourceIdTable.rr_electro_model_f03, KktType.RR_ELECTRO),
    F04(ResourceIdTable.rr_electro_model_f04, KktType.RR_ELECTRO),
    OTHER(ResourceIdTable.rr_electro_model_other, KktType.RR_ELECTRO);

	public int nameResId;
	public KktType kktType;

	RrElectroModel(int nameResId, KktType kktType) {
		this.nameResId = nameResId;
		this.kktType = kktType;
	}
}
