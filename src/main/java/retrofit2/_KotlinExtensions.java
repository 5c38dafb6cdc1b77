/*
 * Asks the Retrofit instance for a service built from Object.class and returns it cast, unchecked,
 * to the caller's type T.
 */
package retrofit2;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class _KotlinExtensions {
  private static final <T> T create(@NotNull Retrofit retrofit) {
    Intrinsics.reifiedOperationMarker(4, "T");
    Object service = retrofit.create(Object.class);
    return (T)service;
  }
}
