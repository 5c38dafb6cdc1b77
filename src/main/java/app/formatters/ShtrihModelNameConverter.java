/*
 * Gives a ShtrihModel its localized display name by resolving nameResId through the resources of
 * the Context passed to the constructor.
 */
package app.formatters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihModel;

public class ShtrihModelNameConverter implements Converter2<ShtrihModel> {
    private Context context;

    public ShtrihModelNameConverter(Context context) {
        this.context = context;
    }

    @Override
    public String convert(ShtrihModel shtrihModel) {
        return toDisplayString(shtrihModel);
    }

    public String toDisplayString(ShtrihModel object) {
        return context.getResources().getString(object.nameResId);
    }
}
