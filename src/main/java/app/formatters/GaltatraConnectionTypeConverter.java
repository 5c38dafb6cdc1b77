/*
 * Labels a Galtatra connection type with localized text. getDescription() yields an Android string
 * resource id, which the stored Context resolves through getString, so the label follows the
 * Context locale.
 */
package app.formatters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.models.GaltatraSettings;

public class GaltatraConnectionTypeConverter implements Converter2<GaltatraSettings.ConnectionType> {
    private Context context;

    public GaltatraConnectionTypeConverter(Context context) {
        this.context = context;
    }

    @Override
    public String convert(GaltatraSettings.ConnectionType connectionType) {
        return toDisplayString(connectionType);
    }

    public String toDisplayString(GaltatraSettings.ConnectionType object) {
        return context.getString(object.getDescription());
    }
}
