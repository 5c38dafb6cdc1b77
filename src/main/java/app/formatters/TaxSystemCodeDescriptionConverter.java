/*
 * Renders a tax system code DTO as its description; convert delegates to toDisplayString, which
 * returns getDescription() unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;

public class TaxSystemCodeDescriptionConverter implements Converter2<TaxSystemCodeDto> {

    @Override
    public String convert(TaxSystemCodeDto taxSystemCodeDto) {
        return toDisplayString(taxSystemCodeDto);
    }

    public String toDisplayString(TaxSystemCodeDto object) {
        return object.getDescription();
    }
}
