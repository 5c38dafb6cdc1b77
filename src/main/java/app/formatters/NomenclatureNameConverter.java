/*
 * Displays a nomenclature item by its name; convert delegates to toDisplayString, which returns
 * getName() unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;

public class NomenclatureNameConverter implements Converter2<NomenclatureDto> {

    @Override
    public String convert(NomenclatureDto nomenclatureDto) {
        return toDisplayString(nomenclatureDto);
    }

    public String toDisplayString(NomenclatureDto object) {
        return object.getName();
    }
}
