/*
 * Routes update actions for the connected reader. Most methods need a non-null reader and key
 * their work by PMEngine.getReaderSn(). Stored state goes through a DatabaseManager that wraps the
 * given SharedPreferences, update checks go to the data source, and flashing goes to the
 * WelberaUpdater taken from the factory. With no reader, checkUpdatesFor and updateReader report
 * error -1, and the other gated methods do nothing or return false. setReader can enable them
 * later.
 */
package ru.elsatra.PMCore.Update;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.elsatra.PMCore.Devices.Readers.Welbera.Vi218;
import ru.elsatra.PMCore.PMEngine;

public final class UpdateManager {

    @NotNull
    private final ManagerDataSource source;
    /**
     * The same preferences object backs DatabaseManager and is passed to every checkUpdates call.
     */
    private final SharedPreferences database;

    private WelberaUpdater updater;
    private DatabaseManager dataMan;
    @NotNull
    private Context context;
    @Nullable
    private Vi218 reader;
    @NotNull
    public static final String databaseName = "ru.elsatra.PMCore.updater";
    public static final Companion Companion = new Companion();

    public UpdateManager(
            @NotNull UpdaterFabric fabric,
            @NotNull ManagerDataSource source,
            @NotNull SharedPreferences database,
            @Nullable Vi218 reader,
            @NotNull Context context) {
        super();
        this.source = source;
        this.database = database;
        this.context = context;

        this.reader = reader;

        // The updater is chosen once here; later changes of reader do not replace it.
        updater = fabric.getUpdaterForReader();
        dataMan = new DatabaseManager(database);
    }

    public final boolean checkUpdateSuccess() {
        boolean isSuccess = false;
        if (reader != null) {
            // Returns false without asking the updater when no reader is set.
            isSuccess = updater.checkUpdatesStatus();
        }
        return isSuccess;
    }

    public final void checkUpdatesFor(boolean force) {
        if (reader != null) {
            source.checkUpdates(PMEngine.getReaderSn(), force, database);
        } else {
            // This reports to updaterEvents, while updateReader reports to readerUpdateEvents.
            PMEngine.updaterEvents.errorOccured(-1, "Нет подключения к ридеру.");
        }
    }

    public final boolean getUpdatesFor() {
        // Unlike the other methods, this does not check reader; it returns the data source's flag
        // directly.
        return source.getNeedUpdate();
    }

    public final boolean hasUpdate() {
        boolean need = false;
        if (reader != null) {
            need = dataMan.hasUpdate(PMEngine.getReaderSn());
        }
        return need;
    }

    public final void ignoreUpdate() {
        if (reader != null) {
            dataMan.ignoreUpdate(PMEngine.getReaderSn());
        }
    }

    public final boolean isUpdateRequired() {
        boolean need = false;
        if (reader != null) {
            need = dataMan.isUpdateRequired(PMEngine.getReaderSn());
        }
        return need;
    }

    public final void refuseUpdate() {
        if (reader != null) {
            dataMan.refuseUpdate(PMEngine.getReaderSn());
        }
    }

    public final void setUpdates(boolean value) {
        if (reader != null) {
            dataMan.setUpdates(value, PMEngine.getReaderSn());
        }
    }

    public final void updateReader(@NotNull String file, @NotNull BluetoothDevice device, @NotNull String token) {
        if (reader != null) {
            // The update is recorded for this serial before the updater starts.
            dataMan.updateReader(PMEngine.getReaderSn());

            updater.update(file, device, context, token);
        } else {
            PMEngine.readerUpdateEvents.errorOccured(-1, "Нет подключения к ридеру.");
        }
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    @Nullable
    public final Vi218 getReader() {
        return reader;
    }

    @NotNull
    public final ManagerDataSource getSource() {
        return source;
    }


    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setReader(@Nullable Vi218 reader) {
        this.reader = reader;
    }

    /**
     * Has no members; the private constructor leaves the static field as its only instance.
     */
    public static final class Companion {

        private Companion() {}
    }
}
