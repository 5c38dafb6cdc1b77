package com.melrinia.cashdesk.mobile.models;

import androidx.annotation.StringRes;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;

import app.res.ResourceIdTable;

/**
 * Maps provider codes from CardProviderDtoType to local types with a display string resource.
 */
public enum CardPaySystemType
{
    /**
     * NONE uses -1, outside the provider codes, and is also the fallback of fromCode.
     */
    NONE(-1, ResourceIdTable.cardPaySystemNone),
    PAY_ME(CardProviderDtoType.PAY_ME.code, ResourceIdTable.cardPaySystemPayMe),
    IBOX_PRO(CardProviderDtoType.IBOX_PRO.code, ResourceIdTable.cardPaySystemIboxPro),
    GALTATRA(CardProviderDtoType.GALTATRA.code, ResourceIdTable.cardPaySystemGaltatra),
    SBERBANK(CardProviderDtoType.SBERBANK.code, ResourceIdTable.cardPaySystemSberbank),
    SKY_TECH(CardProviderDtoType.SKY_TECH.code, ResourceIdTable.cardPaySystemSkyTech),
    INGENICO(CardProviderDtoType.INGENICO.code, ResourceIdTable.cardPaySystemIngenico),
    DATAPHONE(CardProviderDtoType.DATAPHONE.code, ResourceIdTable.cardPaySystemDataphone),
    AZUR(CardProviderDtoType.AZUR.code, ResourceIdTable.cardPaySystemAzur),
    MERCURIUS(CardProviderDtoType.MERCURIUS.code, ResourceIdTable.cardPaySystemMercurius),
    RAIFFEISEN(CardProviderDtoType.RAIFFEISEN.code, ResourceIdTable.cardPaySystemRaiffeisen),
    IBANK_SBP(CardProviderDtoType.IBANK_SBP.code, ResourceIdTable.cardPaySystemIbankSbp);

    public final int code;
    public final @StringRes int resId;

    CardPaySystemType(int code, @StringRes int resId)
    {
        this.code = code;
        this.resId = resId;
    }

    /**
     * Linear search; an unknown code returns NONE rather than null, so callers never get null
     * here.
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
