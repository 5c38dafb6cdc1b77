package ru.elsatra.PMCore.Update;

import org.jetbrains.annotations.NotNull;

/**
 * Always returns a new WelberaUpdater; the covariant return type lets callers get that type
 * without a cast.
 */
public final class WelberaCreator extends Creator {
   @Override
   @NotNull
   public WelberaUpdater factoryMethod() {
      return new WelberaUpdater();
   }
}
