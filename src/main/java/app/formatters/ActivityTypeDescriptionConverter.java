/*
 * Turns a contractor activity type DTO into its description text for display; convert only
 * delegates to toDisplayString.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;

public class ActivityTypeDescriptionConverter implements Converter2<ContractorActivityTypeDto> {

    @Override
    public String convert(ContractorActivityTypeDto contractorActivityTypeDto) {
        return toDisplayString(contractorActivityTypeDto);
    }

    /**
     * Returns getDescription() as is, with no trimming or fallback.
     */
    public String toDisplayString(ContractorActivityTypeDto object) {
        return object.getDescription();
    }
}
