/*
 * Asks PMEngine.isNeedUpdates for the serial on the io scheduler. A successful
 * CheckUpdatesResponse first records its available flag in needUpdate, then checks the minimum
 * Android version. If the version check fails, the version event is raised with false and, for
 * non-public use, online PIN is disabled. If it passes, the result is written to the same
 * "hasUpdate_"+serial key that DatabaseManager reads, online PIN is taken from the response, and
 * updaterEvents fires. Any error clears the key and reports no update and no online PIN.
 */
package ru.elsatra.PMCore.Update;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import ru.elsatra.PMCore.Logger;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckUpdatesResponse;
import ru.elsatra.PMCore.PMEngine;

public final class ManagerDataSource implements UpdateManagerDataSource {
   /**
    * Overwritten by every successful response, and read back inside the same callback to store and
    * report the result.
    */
   private boolean needUpdate;

   @SuppressLint({"CheckResult"})
   @Override
   public void checkUpdates(@NotNull final String serial, final boolean isPublic, @NotNull final SharedPreferences database) {
      Intrinsics.checkNotNullParameter(serial, "serial");
      Intrinsics.checkNotNullParameter(database, "database");
      // The returned subscription is not kept, so the request cannot be cancelled from here.
      PMEngine.isNeedUpdates(serial).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
         @Override
         public final void accept(@NotNull Object obj) {
            // Items that are not a CheckUpdatesResponse are ignored, and no event fires for them.
            if (obj instanceof CheckUpdatesResponse) {
               // Set before the version check, so needUpdate keeps the response's value even when
               // the version check later fails.
               ManagerDataSource.this.setNeedUpdate(((CheckUpdatesResponse)obj).getAvailable());
               Logger.Companion.d("ru.elsatra.PMCore.Update", obj.toString());
               CheckUpdatesResponse inst = (CheckUpdatesResponse)obj;
               Boolean versionCheck = PMEngine.checkVersion(inst.getMin_android_version());
               Intrinsics.checkNotNullExpressionValue(versionCheck, "PMEngine.checkVersion(ch…onse.min_android_version)");
               // On this path the stored flag is not written and updaterEvents is not fired.
               if (!versionCheck) {
                  PMEngine.checkversionEvents.checkVersion(false);
                  // A public caller skips the online PIN event entirely here.
                  if (!isPublic)
                     PMEngine.onlinePINEvents.setOnlinePIN(false);
               } else {
                  // Uses the same key format as DatabaseManager.hasUpdate, so that method returns
                  // this value afterwards.
                  database.edit().putBoolean("hasUpdate_" + serial, ManagerDataSource.this.getNeedUpdate()).apply();
                  if (!isPublic)
                     PMEngine.onlinePINEvents.setOnlinePIN(inst.getOnline_pin());
                  PMEngine.updaterEvents.checkUpdates(ManagerDataSource.this.getNeedUpdate());
                  Logger.Companion.d("online_pin", String.valueOf(inst.getOnline_pin()));
               }
            }
         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            // The error path turns online PIN off whether or not isPublic is set, unlike the
            // success paths.
            database.edit().putBoolean("hasUpdate_" + serial, false).apply();
            PMEngine.updaterEvents.checkUpdates(false);
            PMEngine.onlinePINEvents.setOnlinePIN(false);
         }
      });
   }

   public final boolean getNeedUpdate() {
      return this.needUpdate;
   }

   public final void setNeedUpdate(boolean needUpdate) {
      this.needUpdate = needUpdate;
   }
}
