package ru.elsatra.PMCore.Update;

import org.jetbrains.annotations.NotNull;

/**
 * Always builds a new Welbera updater, whatever reader is connected.
 */
public final class UpdaterFabric {
    @NotNull
    public final WelberaUpdater getUpdaterForReader() {
        WelberaUpdater fabric = new WelberaCreator().factoryMethod();
        return fabric;
    }

}
