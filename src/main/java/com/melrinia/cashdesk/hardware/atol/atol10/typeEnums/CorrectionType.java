package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Correction receipt basis. The stored string is what the device receives, so keep it unchanged
 * when editing the Russian descriptions.
 */
public enum CorrectionType {
    /**
     * Самостоятельно
     */
    SELF("self"),
    /**
     * По предписанию
     * Описание причины проведения данной корректировки содержится в предписании налогового органа по итогам мероприятий налогового контроля (проверки)
     */
    INSTRUCTION("instruction");

    private String strCorrectionType;

    CorrectionType(String strCorrection){
        this.strCorrectionType = strCorrection;
    }

    /**
     * Only "self" or "instruction" resolve. Anything else, including null, throws
     * NoSuchElementException.
     */
    public static CorrectionType fromString(String text) {
        for (CorrectionType correctionType : CorrectionType.values()) {
            if (Objects.equals(correctionType.strCorrectionType, text)) {
                return correctionType;
            }
        }
        throw new NoSuchElementException();
    }

    public String getStrCorrectionType() {
        return strCorrectionType;
    }
}
