/*
 * Gives a KKT type its localized display name by resolving the value's nameResId through the
 * resources of the Context supplied at construction.
 */
package app.formatters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

public class KktTypeNameConverter implements Converter2<KktType>{

    private Context context;

    public KktTypeNameConverter(Context context) {
        this.context = context;
    }

    @Override
    public String convert(KktType kktType) {
        return toDisplayString(kktType);
    }

    public String toDisplayString(KktType object) {
        return context.getResources().getString(object.nameResId);
    }
}
