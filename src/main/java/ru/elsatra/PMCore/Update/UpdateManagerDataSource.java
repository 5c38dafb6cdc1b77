/*
 * Contract for checking a reader's updates by serial number, with a force flag and a preferences
 * store.
 */
package ru.elsatra.PMCore.Update;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public interface UpdateManagerDataSource {
    public void checkUpdates(@NotNull String Sn, boolean forced, @NotNull SharedPreferences sp);

}
