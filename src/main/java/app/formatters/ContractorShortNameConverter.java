/*
 * Shows a contractor by its short name; convert delegates to toDisplayString, which returns
 * getShortName() unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.ContractorDto;

public class ContractorShortNameConverter implements  Converter2<ContractorDto> {

    @Override
    public String convert(ContractorDto contractorDto) {
        return toDisplayString(contractorDto);
    }

    public String toDisplayString(ContractorDto object) {
        return object.getShortName();
    }
}
