/*
 * Enumerates card and payment providers with fixed integer codes. fromCode scans the constants in
 * order and falls back to UNKNOWN when no constant carries the code.
 */
package com.melrinia.cashdesk.client.bean;

public enum CardProviderDtoType implements EnumCode {
    UNKNOWN(0),
    IBOX_PRO(1),
    GALTATRA(2),
    PAY_ME(3),
    SBERBANK(5),
    INGENICO(6),
    DATAPHONE(7),
    UCS(8),
    PBF(9),
    SOLAR(10),
    AZUR(11),
    MERCURIUS(12),
    SKY_TECH(13),
    RAIFFEISEN(14),
    IBANK_SBP(15),
    OTKRITIE_SBP(16),
    RAZVITIE_SBP(17),
    NSPK(18),
    ARIA(19),
    PAYMOB(20),
    TAPONPHONE(21),
    RNKB(22);

    public final int code;

    CardProviderDtoType(int code) {
        this.code = code;
    }

    /**
     * Example: fromCode(4) returns UNKNOWN because no constant carries 4, and fromCode(0) returns
     * UNKNOWN because that is its own code.
     */
    public static CardProviderDtoType fromCode(int code) {
        for (CardProviderDtoType type : CardProviderDtoType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return UNKNOWN;
    }

    @Override
    public int getCode() {
        return code;
    }
}
