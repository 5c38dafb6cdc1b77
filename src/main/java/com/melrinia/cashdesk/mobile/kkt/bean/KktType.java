/*
 * Enumerates the supported cash register types, each tied to a numeric code and a string resource
 * id for its display name; findByCode turns a stored code back into a constant.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.R;

public enum KktType {
    /**
     * The code is set explicitly and does not follow declaration order, so store and compare code
     * rather than ordinal().
     */
    EMULATOR(3, R.string.kkt_type_emulator),
    ALPHA_PROJECT(9, R.string.kkt_type_alpha_project),
    AZUR_POS(14, R.string.kkt_type_azur_pos),
    ARS(11, R.string.kkt_type_ars),
    ASTRAL(7, R.string.kkt_type_astral),
    ATOL(0, R.string.kkt_type_atol),
    DREAMKAS(7, R.string.kkt_type_dreamkas),
    PRINETEC(5, R.string.kkt_type_prinetec),
    MSPOS(6, R.string.kkt_type_mspos),
    PORT(16, R.string.kkt_type_port),
    RETAIL(12, R.string.kkt_type_retail),
    RR_ELECTRO(4, R.string.kkt_type_rr_electro),
    STAR_RYS(10, R.string.kkt_type_star_rys),
    MESCHERA(15, R.string.kkt_type_meschera),
    TALREVO(13, R.string.kkt_type_talrevo),
    SALUT(17, R.string.kkt_type_salut),
    FISCAL_PROCESSING(18, R.string.kkt_type_fiscal_processing);

    public int code;
    public int nameResId;

    KktType(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, or
     * null when no constant has that code, so callers must handle null.
     */
    public static KktType findByCode(int code) {
        for(KktType kktType : KktType.values()) {
            if(kktType.code ==  code) {
                return kktType;
            }
        }
        return null;
    }

    public int getNameResId() {
        return nameResId;
    }
}
