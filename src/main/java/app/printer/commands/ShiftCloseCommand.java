/*
 * Sends SHIFT_CLOSE with a body that is just operatorName and operatorInn encoded as one pair
 * field, and parses the reply into a ShiftCloseResponse. ShiftOpenCommand builds the same body
 * under its own command code.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;

import pridanix.response.ShiftCloseResponse;

public class ShiftCloseCommand extends BaseCommand {
   private String operatorInn;
   private String operatorName;

   public ShiftCloseCommand(String operatorName, String operatorInn) {
      super(Command.SHIFT_CLOSE);
      this.operatorName = operatorName;
      this.operatorInn = operatorInn;
   }

   @Override
   protected byte[] encodeBody() {
      return FieldEncoder.encodePair(this.operatorName, this.operatorInn);
   }

   @Override
   public ShiftCloseResponse parseResponse(byte[] data) {
      ShiftCloseResponse response = new ShiftCloseResponse();
      response.parseResponse(data);
      return response;
   }
}
