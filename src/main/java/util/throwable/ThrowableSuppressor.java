/*
 * Adds one throwable to another's suppressed list through reflection rather than a direct call.
 * The nested holder looks up Throwable's addSuppressed(Throwable) and getSuppressed methods once,
 * when the holder class is first initialized. addSuppressedException invokes the first of these if
 * it was found. Any failure is rethrown unchecked through sneakyThrow.
 */
package util.throwable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import java.lang.reflect.Method;

public class ThrowableSuppressor {

    private static final class SuppressedMethods {

        public static final Method addSuppressedMethod;
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();

        public static final Method getSuppressedMethod;


        static
        {
            // getMethods lists public methods, inherited ones included; a method that is not found
            // leaves its field null.
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            Method add = null;
            int length = throwableMethods.length;

            int i = 0;
            while (true) {
                if (i >= length) {
                    add = null;
                    break;
                }
                Method it = throwableMethods[i];
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // Only an overload taking exactly one Throwable parameter is accepted.
                    if (Intrinsics.areEqual(kotlin.collections.ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        add = it;
                        break;
                    }
                }
                i++;
            }

            addSuppressedMethod = add;


            Object get = null;
            int length2 = throwableMethods.length;

            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    break;
                }
                Method it2 = throwableMethods[i2];
                // Matched by name alone, without checking parameters.
                if (Intrinsics.areEqual(it2.getName(), "getSuppressed")) {
                    get = it2;
                    break;
                }
                i2++;
            }
            getSuppressedMethod = (Method) get;
        }
    }

    public void addSuppressedException(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method invoke = SuppressedMethods.addSuppressedMethod;
            // When addSuppressed was not found, the call does nothing.
            if (invoke != null) {
                invoke.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // The null-argument checks also throw inside the try, so their exceptions leave here
            // unchanged; a failure inside addSuppressed arrives wrapped in
            // InvocationTargetException.
            throw sneakyThrow(thrown);
        }
    }

    public Random createStrategy() {
        // Returns the shared default Random, not a new instance.
        return Random.Default;
    }

    // Rethrows any throwable without declaring it, as the reflective call may throw checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown as is, with no runtime check or wrapping.
        throw (T) thrown;
    }
}
