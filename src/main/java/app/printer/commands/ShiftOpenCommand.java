/*
 * Sends SHIFT_OPEN with operatorName and operatorInn encoded as one pair field, and parses the
 * reply into a ShiftOpenResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;

import pridanix.response.ShiftOpenResponse;

public class ShiftOpenCommand extends BaseCommand {
   private String operatorName;
   private String operatorInn;

   /**
    * The name comes before operatorInn, in the same order encodePair receives them.
    */
   public ShiftOpenCommand(String operatorName, String operatorInn) {
      super(Command.SHIFT_OPEN);
      this.operatorName = operatorName;
      this.operatorInn = operatorInn;
   }

   @Override
   protected byte[] encodeBody() {
      return FieldEncoder.encodePair(this.operatorName, this.operatorInn);
   }

   @Override
   public ShiftOpenResponse parseResponse(byte[] data) {
      ShiftOpenResponse response = new ShiftOpenResponse();
      response.parseResponse(data);
      return response;
   }
}
