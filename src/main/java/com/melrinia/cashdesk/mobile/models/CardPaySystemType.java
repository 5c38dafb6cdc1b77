/*
 * Lists the supported card payment providers and pairs each with the numeric code of the matching
 * CardProviderDtoType constant and a string resource for its display name. NONE uses -1 and is the
 * fallback for unknown codes.
 */
package com.melrinia.cashdesk.mobile.models;

import androidx.annotation.StringRes;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;

import com.melrinia.cashdesk.mobile.R;

public enum CardPaySystemType
{
    NONE(-1, R.string.cardPaySystemNone),
    PAY_ME(CardProviderDtoType.PAY_ME.code, R.string.cardPaySystemPayMe),
    IBOX_PRO(CardProviderDtoType.IBOX_PRO.code, R.string.cardPaySystemIboxPro),
    GALTATRA(CardProviderDtoType.GALTATRA.code, R.string.cardPaySystemGaltatra),
    SBERBANK(CardProviderDtoType.SBERBANK.code, R.string.cardPaySystemSberbank),
    SKY_TECH(CardProviderDtoType.SKY_TECH.code, R.string.cardPaySystemSkyTech),
    INGENICO(CardProviderDtoType.INGENICO.code, R.string.cardPaySystemIngenico),
    DATAPHONE(CardProviderDtoType.DATAPHONE.code, R.string.cardPaySystemDataphone),
    AZUR(CardProviderDtoType.AZUR.code, R.string.cardPaySystemAzur),
    MERCURIUS(CardProviderDtoType.MERCURIUS.code, R.string.cardPaySystemMercurius),
    RAIFFEISEN(CardProviderDtoType.RAIFFEISEN.code, R.string.cardPaySystemRaiffeisen),
    IBANK_SBP(CardProviderDtoType.IBANK_SBP.code, R.string.cardPaySystemIbankSbp);

    /**
     * Every provider constant takes this number from the CardProviderDtoType constant of the same
     * name, so converting between the two enums goes through this code.
     */
    public final int code;
    public final @StringRes int resId;

    CardPaySystemType(int code, @StringRes int resId)
    {
        this.code = code;
        this.resId = resId;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose code equals the
     * argument. A code with no match, such as 999 when no provider uses it, gives NONE rather than
     * null, so callers need no null check.
     */
    public static CardPaySystemType fromCode(int code)
    {
        for (CardPaySystemType type : values())
        {
            if (type.code == code)
            {
                return type;
            }
        }
        return NONE;
    }
}
