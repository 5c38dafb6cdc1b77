/*
 * Builds Gson runtime Type objects for ArrayList and HashMap with the given element, key and value
 * types, so that generic collections can be deserialized without a TypeToken subclass.
 */
package app.json;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

abstract class GenericTypes {
    static Type listType(Type type) {
        return parameterized(ArrayList.class, type);
    }

    static Type mapType(Type keyClass, Type valClass) {
        return parameterized(HashMap.class, keyClass, valClass);
    }

    private static Type parameterized(Type base, Type... types) {
        return TypeToken.getParameterized(base, types).getType();
    }
}
