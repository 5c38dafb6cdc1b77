/*
 * Renders a calculation method DTO as its description string; convert delegates to
 * toDisplayString, which returns getDescription() with no extra formatting.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;

public class CalculationMethodDescriptionConverter implements Converter2<CalculationMethodDto> {

    @Override
    public String convert(CalculationMethodDto calculationMethodDto) {
        return toDisplayString(calculationMethodDto);
    }

    public String toDisplayString(CalculationMethodDto object) {
        return object.getDescription();
    }
}
