/*
 * Shows a unit DTO by its name; convert delegates to toDisplayString, which returns getName().
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.UnitDto;

public class UnitNameConverter implements Converter2<UnitDto> {

    @Override
    public String convert(UnitDto unitDto) {
        return toDisplayString(unitDto);
    }

    public String toDisplayString(UnitDto object) {
        return object.getName();
    }
}
