package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

import app.res.ResourceIdTable;

/**
 * Each model links a display-name resource id to a KktType. Every model, OTHER included, maps to
 * TALREVO.
 */
public enum ShtrihModel {

    F01(ResourceIdTable.model_f01, KktType.TALREVO),
    F02(ResourceIdTable.model_f02, KktType.TALREVO),
    LIGHT(ResourceIdTable.model_light, KktType.TALREVO),
    NANO(ResourceIdTable.model_nano, KktType.TALREVO),
    SMARTPOS(ResourceIdTable.model_smartpos, KktType.TALREVO),
    CARDF(ResourceIdTable.model_cardf, KktType.TALREVO),
    ONLINE(ResourceIdTable.model_online, KktType.TALREVO),
    POScenter(ResourceIdTable.model_poscenter, KktType.TALREVO),
    POScenterBank(ResourceIdTable.model_poscenter_bank, KktType.TALREVO),
    OTHER(ResourceIdTable.other, KktType.TALREVO);

    /**
     * These fields are public and not final, so any caller can reassign them.
     */
    public int nameResId;

    public KktType kktType;

    ShtrihModel(int nameResId, KktType kktType) {
        this.nameResId = nameResId;
        this.kktType = kktType;
    }

}
