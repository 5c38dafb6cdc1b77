/*
 * Shows a SkyTech connection type by the result of its name(), so the label is the identifier
 * itself, not localized text.
 */
package app.formatters;

import com.melrinia.cashdesk.mobile.models.SkyTechConnectionType;

public class SkyTechConnectionTypeConverter implements Converter2<SkyTechConnectionType> {

    @Override
    public String convert(SkyTechConnectionType skyTechConnectionType) {
        return toDisplayString(skyTechConnectionType);
    }

    public String toDisplayString(SkyTechConnectionType object) {
        return object.name();
    }
}
