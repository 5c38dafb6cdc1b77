/*
 * Sends SHIFT_COUNTER with one integer field, the code of the chosen ShiftCounterRequestType, and
 * parses the reply into a ShiftCounterResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import com.melrinia.cashdesk.hardware.pridanix.common.ShiftCounterRequestType;

import encoding.FieldEncoder;

import pridanix.response.ShiftCounterResponse;

public class ShiftCounterCommand extends BaseCommand {
   private final ShiftCounterRequestType requestType;

   public ShiftCounterCommand(ShiftCounterRequestType requestType) {
      super(Command.SHIFT_COUNTER);
      this.requestType = requestType;
   }

   @Override
   protected byte[] encodeBody() {
      // A null request type is not rejected by the constructor and only fails here, when encode
      // runs.
      return FieldEncoder.encodeInt(this.requestType.getCode());
   }

   @Override
   public ShiftCounterResponse parseResponse(byte[] data) {
      ShiftCounterResponse response = new ShiftCounterResponse();
      response.parseResponse(data);
      return response;
   }
}
