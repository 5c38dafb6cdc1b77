/*
 * Maps each CommandCaseEnum ordinal to the fixed labels 1 to 4 that ApduSerializer switches on, so
 * that switch does not depend on the order the enum declares its constants. Any other constant
 * keeps entry 0 and reaches the switch's default branch, which returns null.
 */
package app.apdu;

import bluetooth.CommandAPDU;

public abstract class CaseSwitchMap {
   public static final int[] $SwitchMap$bluetooth$CommandAPDU$CommandCaseEnum = new int[CommandAPDU.CommandCaseEnum.values().length];

   static {
      $SwitchMap$bluetooth$CommandAPDU$CommandCaseEnum[CommandAPDU.CommandCaseEnum.CASE_1.ordinal()] = 1;
      $SwitchMap$bluetooth$CommandAPDU$CommandCaseEnum[CommandAPDU.CommandCaseEnum.CASE_2.ordinal()] = 2;
      $SwitchMap$bluetooth$CommandAPDU$CommandCaseEnum[CommandAPDU.CommandCaseEnum.CASE_3.ordinal()] = 3;
      $SwitchMap$bluetooth$CommandAPDU$CommandCaseEnum[CommandAPDU.CommandCaseEnum.CASE_4.ordinal()] = 4;
   }
}
