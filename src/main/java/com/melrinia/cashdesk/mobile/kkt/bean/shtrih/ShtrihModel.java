/*
 * Enumerates device models as public fields, with no getters. Callers read nameResId and kktType
 * directly.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

import com.melrinia.cashdesk.mobile.R;

/**
 * Each model links a display-name resource id to a KktType. Every model, OTHER included, maps to
 * TALREVO.
 */
public enum ShtrihModel {

    F01(R.string.model_f01, KktType.TALREVO),
    F02(R.string.model_f02, KktType.TALREVO),
    LIGHT(R.string.model_light, KktType.TALREVO),
    NANO(R.string.model_nano, KktType.TALREVO),
    SMARTPOS(R.string.model_smartpos, KktType.TALREVO),
    CARDF(R.string.model_cardf, KktType.TALREVO),
    ONLINE(R.string.model_online, KktType.TALREVO),
    POScenter(R.string.model_poscenter, KktType.TALREVO),
    POScenterBank(R.string.model_poscenter_bank, KktType.TALREVO),
    OTHER(R.string.other, KktType.TALREVO);

    /**
     * An id from the generated R class, which is resolved to display text through Android
     * resources rather than stored as a string here.
     */
    public int nameResId;

    public KktType kktType;

    ShtrihModel(int nameResId, KktType kktType) {
        this.nameResId = nameResId;
        this.kktType = kktType;
    }

}
