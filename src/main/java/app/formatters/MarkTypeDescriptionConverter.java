/*
 * Displays a mark type DTO as its description; convert forwards to toDisplayString, which returns
 * getDescription() unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.MarkTypeDto;

public class MarkTypeDescriptionConverter implements Converter2<MarkTypeDto> {

    @Override
    public String convert(MarkTypeDto markTypeDto) {
        return toDisplayString(markTypeDto);
    }

    public String toDisplayString(MarkTypeDto object) {
        return object.getDescription();
    }
}
