package ru.elsatra.PMCore.Update;

import android.content.SharedPreferences;

import io.reactivex.functions.Consumer;

import ru.elsatra.PMCore.PMEngine;

// On a failed update check, clears the stored update flag and reports no update and no online PIN.
final class UpdateCheckErrorConsumer<T> implements Consumer<Throwable> {
   final SharedPreferences database;
   final String serial;

   /**
    * Captures the preferences and serial so the failure path clears the flag for the right reader.
    */
   UpdateCheckErrorConsumer(SharedPreferences database, String serial) {
      this.database = database;
      this.serial = serial;
   }

   @Override
   public final void accept(Throwable it) {
      // One flag per reader, e.g. serial A1 uses key hasUpdate_A1; apply writes it in the
      // background.
      this.database.edit().putBoolean("hasUpdate_" + this.serial, false).apply();
      // Listeners hear of no update only after the flag has been cleared.
      PMEngine.updaterEvents.checkUpdates(false);
      // A failed check also turns online PIN off.
      PMEngine.onlinePINEvents.setOnlinePIN(false);
   }
}
