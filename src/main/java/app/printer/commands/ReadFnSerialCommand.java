/*
 * Sends READ_FN with the single integer field 1 and no other body fields, and parses the reply
 * into an FnNumberResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;

import pridanix.response.FnNumberResponse;

public class ReadFnSerialCommand extends BaseCommand {
   public ReadFnSerialCommand() {
      super(Command.READ_FN);
   }

   @Override
   protected byte[] encodeBody() {
      return FieldEncoder.encodeInt(1);
   }

   @Override
   public FnNumberResponse parseResponse(byte[] data) {
      FnNumberResponse response = new FnNumberResponse();
      response.parseResponse(data);
      return response;
   }
}
