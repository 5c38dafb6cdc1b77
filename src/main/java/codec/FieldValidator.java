/*
 * Guards for decoded TLV fields: each check throws ValidationException naming the field when it
 * fails and returns normally otherwise.
 */
package codec;

import app.errors.ValidationException;
import fiscal.TlvField;

public abstract class FieldValidator {

    public static void checkMaxLength(TlvField field, int maxLength, String name) {
        // An absent field passes the length check; checkRequired is what rejects it.
        if (field == null)
            return;
        if (field.value.length > maxLength)
            throw new ValidationException("Максимальная длина поля '" + name + "': " + maxLength);
    }

    public static void checkRequired(TlvField field, String name) {
        if (field == null || field.value.length == 0)
            throw new ValidationException("Поле '" + name + "' обязательно");
    }

    public static void checkExactLength(TlvField field, int length, String name) {
        // Unlike checkMaxLength, a null field fails here.
        if (field == null || field.value.length != length)
            throw new ValidationException("Некорректная длина поля '" + name + "'");
    }

    public static void checkRequiredAndLength(TlvField field, int maxLength, String name) {
        // Presence is checked first, so a null field gets the required message rather than a null
        // dereference.
        checkRequired(field, name);
        checkMaxLength(field, maxLength, name);
    }
}
