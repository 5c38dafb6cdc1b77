/*
 * Abstract factory whose subclasses return a non-null Updater from factoryMethod.
 */
package ru.elsatra.PMCore.Update;

import org.jetbrains.annotations.NotNull;

public abstract class Creator {
   @NotNull
   public abstract Updater factoryMethod();
}
