/*
 * Names an encryption type with a localized string: toDisplayString looks up the value's nameResId
 * in the resources of the Context passed to the constructor.
 */
package app.formatters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.models.EncryptionType;

public class EncryptionTypeNameConverter implements Converter2<EncryptionType> {
    private Context context;

    public EncryptionTypeNameConverter(Context context) {
        this.context = context;
    }

    @Override
    public String convert(EncryptionType encryptionType) {
        return toDisplayString(encryptionType);
    }

    public String toDisplayString(EncryptionType object) {
        return context.getResources().getString(object.nameResId);
    }
}
