/*
 * Gives a RrElectroModel its localized name by looking up nameResId in the resources of the
 * Context supplied at construction.
 */
package app.formatters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.kkt.bean.RrElectroModel;

public class RrElectroModelNameConverter implements Converter2<RrElectroModel> {
    private Context context;

    public RrElectroModelNameConverter(Context context) {
        this.context = context;
    }

    @Override
    public String convert(RrElectroModel rrElectroModel) {
        return toDisplayString(rrElectroModel);
    }

    public String toDisplayString(RrElectroModel object) {
        return context.getResources().getString(object.nameResId);
    }
}
