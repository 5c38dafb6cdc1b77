/*
 * Mutable record of two ints (retry, timeout) and three strings (_id, action, command). Every
 * string is null-checked in the constructor and in its setter, so a null string throws instead of
 * being stored. The ints are primitives, so no check applies to them.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Instruction {
   /**
    * Neither retry nor timeout has a range check, so zero or negative values pass through the
    * constructor and setters unchanged.
    */
   private int retry;
   private int timeout;
   @NotNull
   private String _id;
   @NotNull
   private String action;
   @NotNull
   private String command;

   public Instruction(int retry, int timeout, @NotNull String _id, @NotNull String action, @NotNull String command) {
      // Only the three string parameters are checked, and in this order, so the exception names
      // the first null one among _id, action and command.
      Intrinsics.checkNotNullParameter(_id, "_id");
      Intrinsics.checkNotNullParameter(action, "action");
      Intrinsics.checkNotNullParameter(command, "command");
      this.retry = retry;
      this.timeout = timeout;
      this._id = _id;
      this.action = action;
      this.command = command;
   }

   @NotNull
   public final String getAction() {
      return this.action;
   }

   @NotNull
   public final String getCommand() {
      return this.command;
   }

   public final int getRetry() {
      return this.retry;
   }

   public final int getTimeout() {
      return this.timeout;
   }

   @NotNull
   public final String get_id() {
      return this._id;
   }

   public final void setAction(@NotNull String action) {
      Intrinsics.checkNotNullParameter(action, "<set-?>");
      this.action = action;
   }

   public final void setCommand(@NotNull String command) {
      Intrinsics.checkNotNullParameter(command, "<set-?>");
      this.command = command;
   }

   public final void setRetry(int retry) {
      this.retry = retry;
   }

   public final void setTimeout(int timeout) {
      this.timeout = timeout;
   }

   /**
    * Writes to the _id field even though the parameter is named id. The "<set-?>" label only
    * appears in the exception message.
    */
   public final void set_id(@NotNull String id) {
      Intrinsics.checkNotNullParameter(id, "<set-?>");
      this._id = id;
   }
}
