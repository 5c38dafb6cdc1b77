/*
 * Tracks update state for each device serial in SharedPreferences under the keys
 * "hasUpdate_"+serial and "ignoreCounter_"+serial. Each ignoreUpdate adds one to the counter, and
 * isUpdateRequired becomes true once the counter reaches ignoreLimit. RefuseUpdate and
 * updateReader both clear the counter and the flag, while setUpdates and hasUpdate set and read
 * only the flag.
 */
package ru.elsatra.PMCore.Update;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class DatabaseManager {
   @NotNull
   private final SharedPreferences database;
   private final int ignoreLimit;

   public DatabaseManager(@NotNull SharedPreferences database) {
      Intrinsics.checkNotNullParameter(database, "database");
      this.database = database;
      // The limit is fixed at 5 for every instance. There is no way to change it after
      // construction.
      this.ignoreLimit = 5;
   }

   public final boolean hasUpdate(@NotNull String serial) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      return this.database.getBoolean("hasUpdate_" + serial, false);
   }

   public final void ignoreUpdate(@NotNull String serial) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      // A missing key reads as 0, so the first ignore stores 1. For example, starting at a counter
      // of 4, this stores 5, and isUpdateRequired then returns true.
      int ignoreCount = this.database.getInt("ignoreCounter_" + serial, 0);
      // Apply updates the in-memory preferences at once and writes to disk later, so a following
      // getInt already sees the new count.
      this.database.edit().putInt("ignoreCounter_" + serial, ignoreCount + 1).apply();
   }

   public final boolean isUpdateRequired(@NotNull String serial) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      int ignoreCount = this.database.getInt("ignoreCounter_" + serial, 0);
      // Uses >=, so further ignores past 5 keep returning true until a reset.
      return ignoreCount >= this.ignoreLimit;
   }

   public final void refuseUpdate(@NotNull String serial) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      // Two separate edits, each applied. This has the same effect as updateReader: counter at 0
      // and flag false.
      this.database.edit().putInt("ignoreCounter_" + serial, 0).apply();
      this.database.edit().putBoolean("hasUpdate_" + serial, false).apply();
   }

   public final void setUpdates(boolean flag, @NotNull String serial) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      // Touches only the flag. The ignore counter is left as it was.
      this.database.edit().putBoolean("hasUpdate_" + serial, flag).apply();
   }

   public final void updateReader(@NotNull String serial) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      this.database.edit().putInt("ignoreCounter_" + serial, 0).apply();
      this.database.edit().putBoolean("hasUpdate_" + serial, false).apply();
   }

   @NotNull
   public final SharedPreferences getDatabase() {
      return this.database;
   }

   public final int getIgnoreLimit() {
      return this.ignoreLimit;
   }
}
