/*
 * Shows a SkyTech driver by what its name() returns, without any localization or formatting.
 */
package app.formatters;

import com.melrinia.cashdesk.mobile.models.SkyTechDriver;

public class SkyTechDriverConverter implements Converter2<SkyTechDriver> {

    @Override
    public String convert(SkyTechDriver skyTechDriver) {
        return toDisplayString(skyTechDriver);
    }

    public String toDisplayString(SkyTechDriver object) {
        return object.name();
    }
}
