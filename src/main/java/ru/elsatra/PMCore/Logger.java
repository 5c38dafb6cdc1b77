/*
 * Sends debug, error, info, verbose and warning messages to Android's Log only when
 * BuildHelper.isDev is true, and drops them otherwise. Callers use the single static
 * Logger.Companion instance, because the nested class's private constructor allows no other.
 */
package ru.elsatra.PMCore;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

import ru.elsatra.PMCore.Helpers.BuildHelper;

public final class Logger {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void d(@NotNull String tag, @NotNull String message) {
            // The flag is read on each call, not cached, so every method makes the same check
            // before logging.
            if (BuildHelper.isDev)
                Log.d(tag, message);
        }

        public final void e(@NotNull String tag, @NotNull String message) {
            if (BuildHelper.isDev)
                Log.e(tag, message);
        }

        public final void i(@NotNull String tag, @NotNull String message) {
            if (BuildHelper.isDev)
                Log.i(tag, message);
        }

        public final void v(@NotNull String tag, @NotNull String message) {
            if (BuildHelper.isDev)
                Log.v(tag, message);
        }

        public final void w(@NotNull String tag, @NotNull String message) {
            if (BuildHelper.isDev)
                Log.w(tag, message);
        }
    }
}
