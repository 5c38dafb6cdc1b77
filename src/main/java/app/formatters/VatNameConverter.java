/*
 * Shows an EnumVat value by its name; convert delegates to toDisplayString, which returns
 * getName().
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.EnumVat;

public class VatNameConverter implements Converter2<EnumVat> {

    @Override
    public String convert(EnumVat enumVat) {
        return toDisplayString(enumVat);
    }

    public String toDisplayString(EnumVat object) {
        return object.getName();
    }
}
