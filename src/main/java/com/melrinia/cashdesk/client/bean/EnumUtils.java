/*
 * Static lookups that turn an Integer code or a description string into one constant of a supplied
 * array. The code variants all funnel into the five-argument fromCode. On a miss, every path falls
 * back in the same order: defaultValue if non-null, then null if emptyValues is true, otherwise
 * IllegalArgumentException.
 */
package com.melrinia.cashdesk.client.bean;

public final class EnumUtils {

    private EnumUtils() {
    }

    /**
     * Strict form with no default and emptyValues false, so a null code, a null or empty array, or
     * an unmatched code all throw.
     */
    public static <T extends EnumCode> T fromCode(Integer code, T[] values) throws IllegalArgumentException {
        return fromCode(code, values, null, null, false);
    }

    /**
     * Find enum by description simple
     * ignoreCase = true
     */
    public static <T extends EnumCodeDescription> T fromDescription(
            final String description,
            final T[] values,
            final String errorEnumName,
            final T defaultValue,
            boolean emptyValues
    ) {
        // An empty or null array is handled before any search, using the same fallback order as a
        // miss.
        if (values == null || values.length == 0) {
            if (defaultValue != null) return defaultValue;
            if (emptyValues) return null;
            throw new IllegalArgumentException("Values is null or empty");
        }
        // Linear scan in array order, so the first match wins if two constants share a
        // description. A null description matches only a constant whose getDescription() is null.
        for (T val : values) {
            if (description == null ?
                    val.getDescription() == null :
                    description.equalsIgnoreCase(val.getDescription())
            ) {
                return val;
            }
        }
        if (defaultValue != null) return defaultValue;
        if (emptyValues) return null;
        // With a null enum name and description "x", the message is "Некорректное описание : x".
        throw new IllegalArgumentException("Некорректное описание "
                + (errorEnumName != null ? errorEnumName : "")
                + ": " + (description != null ? description : ""));
    }

    public static <T extends EnumCode> T fromCode(
            final Integer code,
            final T[] values,
            final String errorEnumName,
            final T defaultValue,
            boolean emptyValues
    ) throws IllegalArgumentException {
        // The null-code check runs before the array check, so a null code with an empty array
        // fails with "Code is null", not "Values is null or empty".
        if (code == null) {
            if (defaultValue != null) {
                return defaultValue;
            }
            if (emptyValues) {
                return null;
            }
            throw new IllegalArgumentException("Code is null");
        }
        if (values == null || values.length == 0) {
            if (defaultValue != null) {
                return defaultValue;
            }
            if (emptyValues) {
                return null;
            }
            throw new IllegalArgumentException("Values is null or empty");
        }
        for (T val : values) {
            // getCode's int is autoboxed and compared by value, so code 3 matches the first
            // constant whose getCode() returns 3.
            if (code.equals(val.getCode())) {
                return val;
            }
        }
        if (defaultValue != null) return defaultValue;
        if (emptyValues) return null;
        // With errorEnumName null and code 7, the message is "Некорректный код : 7".
        throw new IllegalArgumentException("Некорректный код "
                + (errorEnumName != null ? errorEnumName : "")
                + ": " + code);
    }

    public static <T extends EnumCode> T fromCode(
            final Integer code,
            final T[] values,
            String errorEnumName,
            boolean emptyValues
    ) throws IllegalArgumentException {
        return fromCode(code, values, errorEnumName, null, emptyValues);
    }

    public static <T extends EnumCode> T fromCode(
            final int code,
            final T[] values,
            String errorEnumName
    ) throws IllegalArgumentException {
        // The code is a primitive here, so the delegate's null-code branch is never reached
        // through this overload.
        return fromCode(code, values, errorEnumName, null, false);
    }

}
