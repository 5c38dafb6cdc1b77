/*
 * Attaches one throwable to another as suppressed. On Android API 19 or later, or when the level
 * cannot be read, it calls Throwable.addSuppressed directly; below 19 it falls back to the
 * inherited ThrowableSuppressor behaviour. The SDK level is read once, by reflection, in a nested
 * holder class.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;

import util.throwable.ThrowableSuppressor;

public class AndroidThrowableHelper extends ThrowableSuppressor {

    // An unknown SDK version is treated as new enough
    private final boolean isSdkAtLeast(int api) {
        // The holder's static block runs on first access, so the reflection happens once and later
        // calls reuse the cached value.
        Integer sdkInt = SdkVersionHolder.sdkInt;
        return sdkInt == null || sdkInt >= api;
    }

    @Override
    public void addSuppressedException(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed exists on Android from API 19.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressedException(cause, exception);
        }
    }

    // Reads Build.VERSION.SDK_INT via reflection; null when it is unavailable or not positive
    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        public static final Integer sdkInt;

        static {
            int intValue;
            Integer num;
            try {
                // Off Android the class lookup throws, the catch sets num to null, and sdkInt ends
                // up null.
                Class<?> aClass = Class.forName("android.os.Build$VERSION");
                Object obj = aClass.getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    num = (Integer) obj;
                } else {
                    num = null;
                }
            } catch (Throwable th) {
                num = null;
            }
            if (num != null) {
                intValue = num;
            } else {
                intValue = 0;
            }
            sdkInt = intValue > 0 ? num : null;
        }
    }
}
