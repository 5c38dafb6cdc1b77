/*
 * Shows an EnumVat by getName(); convert forwards to toDisplayString, giving the same text as
 * VatNameConverter.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.EnumVat;

public class VatTypeNameConverter implements Converter2<EnumVat> {
    @Override
    public String convert(EnumVat enumVat) {
        return toDisplayString(enumVat);
    }

    public String toDisplayString(EnumVat object) {
        return object.getName();
    }
}
