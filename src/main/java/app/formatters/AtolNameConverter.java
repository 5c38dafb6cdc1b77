/*
 * Labels an ATOL model by its name; convert forwards to toDisplayString, which returns getName()
 * unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.hardware.atol.AtolModel;

public class AtolNameConverter implements Converter2<AtolModel> {

    @Override
    public String convert(AtolModel atolModel) {
        return toDisplayString(atolModel);
    }

    public String toDisplayString(AtolModel object) {
        return object.getName();
    }
}
