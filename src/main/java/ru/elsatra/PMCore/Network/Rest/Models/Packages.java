/*
 * Mutable record that groups a Firmware, a lock flag, status, _id, timestamps kept as strings, and
 * a collection of Instruction objects. Every reference field is null-checked in the constructor
 * and in its setter, so none of them can hold null. The object keeps whatever Firmware and
 * collection it is given rather than building its own, so it shares them with the caller.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public final class Packages {
   @NotNull
   private Firmware firmware;
   /**
    * Lock is a primitive with no null check. It defaults only through the constructor argument.
    */
   private boolean lock;
   @NotNull
   private String status;
   @NotNull
   private String _id;
   @NotNull
   private Collection<Instruction> instructions;
   /**
    * Created and updated are stored as plain strings, with no date parsing or format check, so any
    * non-null text is accepted.
    */
   @NotNull
   private String created;
   @NotNull
   private String updated;

   public Packages(@NotNull Firmware firmware, boolean lock, @NotNull String status, @NotNull String _id, @NotNull Collection<Instruction> instructions, @NotNull String created, @NotNull String updated) {
      // Six reference arguments are checked here. An empty string or an empty collection passes,
      // because only null is rejected.
      Intrinsics.checkNotNullParameter(firmware, "firmware");
      Intrinsics.checkNotNullParameter(status, "status");
      Intrinsics.checkNotNullParameter(_id, "_id");
      Intrinsics.checkNotNullParameter(instructions, "instructions");
      Intrinsics.checkNotNullParameter(created, "created");
      Intrinsics.checkNotNullParameter(updated, "updated");
      this.firmware = firmware;
      this.lock = lock;
      this.status = status;
      this._id = _id;
      // Stores the caller's collection reference itself, so any later change the caller makes to
      // it shows through getInstructions.
      this.instructions = instructions;
      this.created = created;
      this.updated = updated;
   }

   @NotNull
   public final String getCreated() {
      return this.created;
   }

   @NotNull
   public final Firmware getFirmware() {
      return this.firmware;
   }

   /**
    * Returns the stored collection directly, so a caller that can mutate it changes the state of
    * this Packages.
    */
   @NotNull
   public final Collection<Instruction> getInstructions() {
      return this.instructions;
   }

   public final boolean getLock() {
      return this.lock;
   }

   @NotNull
   public final String getStatus() {
      return this.status;
   }

   @NotNull
   public final String getUpdated() {
      return this.updated;
   }

   @NotNull
   public final String get_id() {
      return this._id;
   }

   public final void setCreated(@NotNull String created) {
      Intrinsics.checkNotNullParameter(created, "<set-?>");
      this.created = created;
   }

   public final void setFirmware(@NotNull Firmware firmware) {
      Intrinsics.checkNotNullParameter(firmware, "<set-?>");
      this.firmware = firmware;
   }

   public final void setInstructions(@NotNull Collection<Instruction> instructions) {
      Intrinsics.checkNotNullParameter(instructions, "<set-?>");
      this.instructions = instructions;
   }

   public final void setLock(boolean lock) {
      this.lock = lock;
   }

   public final void setStatus(@NotNull String status) {
      Intrinsics.checkNotNullParameter(status, "<set-?>");
      this.status = status;
   }

   public final void setUpdated(@NotNull String updated) {
      Intrinsics.checkNotNullParameter(updated, "<set-?>");
      this.updated = updated;
   }

   public final void set_id(@NotNull String id) {
      Intrinsics.checkNotNullParameter(id, "<set-?>");
      this._id = id;
   }
}
