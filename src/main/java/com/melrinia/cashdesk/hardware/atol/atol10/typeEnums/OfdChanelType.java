/*
 * Links each OFD exchange channel to a text key and, for some channels, a numeric code, and
 * converts either form back to the constant.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

public enum OfdChanelType {
    /**
     * ETHERNET and PROTO carry a null code, so fromInt never returns them.
     */
    USB("usb", 1),
    ETHERNET("ethernet", null),
    WIFI("wifi", 3),
    GSM("gsm", 4),
    PROTO("proto",null);

    private String strOfdChanel;
    private Integer intOfdChanel;

    OfdChanelType(String str, Integer i){
        this.strOfdChanel = str;
        this.intOfdChanel = i;
    }

    /**
     * The int is boxed before comparison: fromInt(3) gives WIFI, while fromInt(2) throws with the
     * value in the message.
     */
    public static OfdChanelType fromInt(int i) {
        for (OfdChanelType ofdChanelType : OfdChanelType.values()) {
            if (Objects.equals(ofdChanelType.intOfdChanel, i)) {
                return ofdChanelType;
            }
        }
        throw new NoSuchElementException("Канал обмена с ОФД \"" + i + "\" не поддерживается.");
    }

    public static OfdChanelType fromString(String text) {
        for (OfdChanelType ofdChanelType : OfdChanelType.values()) {
            if (Objects.equals(ofdChanelType.strOfdChanel, text)) {
                return ofdChanelType;
            }
        }
        throw new NoSuchElementException("Канал обмена с ОФД \"" + text + "\" не поддерживается.");
    }

    /**
     * Unboxes the stored code, so calling this on ETHERNET or PROTO throws NullPointerException.
     */
    public int getIntOfdChanel() {
        return intOfdChanel;
    }

    public String getStrOfdChanel() {
        return strOfdChanel;
    }
}
