/*
 * Callback base whose one abstract method receives a nullable update-available flag.
 */
package ru.elsatra.PMCore;

import org.jetbrains.annotations.Nullable;

public abstract class CheckVersionEvents {
    public abstract void checkVersion(@Nullable Boolean hasUpdates);

}
