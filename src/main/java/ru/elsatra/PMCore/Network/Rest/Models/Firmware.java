/*
 * Mutable holder for a pair of strings, min and max. The constructor and both setters reject null
 * through Kotlin's Intrinsics checks, so neither field can be null after construction.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Firmware {
   @NotNull
   private String min;
   @NotNull
   private String max;

   public Firmware(@NotNull String min, @NotNull String max) {
      Intrinsics.checkNotNullParameter(min, "min");
      Intrinsics.checkNotNullParameter(max, "max");
      this.min = min;
      this.max = max;
   }

   @NotNull
   public final String getMax() {
      return this.max;
   }

   @NotNull
   public final String getMin() {
      return this.min;
   }

   public final void setMax(@NotNull String max) {
      // The "<set-?>" text only labels the argument in the exception thrown when max is null.
      Intrinsics.checkNotNullParameter(max, "<set-?>");
      this.max = max;
   }

   public final void setMin(@NotNull String min) {
      Intrinsics.checkNotNullParameter(min, "<set-?>");
      this.min = min;
   }
}
