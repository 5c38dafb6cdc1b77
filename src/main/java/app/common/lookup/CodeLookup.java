/*
 * Linear search over a CodedItem array, returning the first element whose code matches, or null
 * when none does.
 */
package app.common.lookup;

import app.util.StringUtils2;

public abstract class CodeLookup {
    public static <T extends CodedItem> T findByCode(T[] items, String code) {
        // A null array gives null rather than an exception.
        if (items == null) {
            return null;
        }
        for (T item : items) {
            if (StringUtils2.isEqual(item.getCode(), code)) {
                return item;
            }
        }
        return null;
    }
}
