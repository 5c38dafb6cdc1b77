/*
 * Sends READ_FN with the single integer field 7 and no separator after it, and parses the reply
 * into a ReadFnStatusResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;

import pridanix.response.ReadFnStatusResponse;

public class ReadFnStatusCommand extends BaseCommand {
   public ReadFnStatusCommand() {
      super(Command.READ_FN);
   }

   @Override
   protected byte[] encodeBody() {
      return FieldEncoder.encodeInt(7);
   }

   @Override
   public ReadFnStatusResponse parseResponse(byte[] data) {
      ReadFnStatusResponse response = new ReadFnStatusResponse();
      response.parseResponse(data);
      return response;
   }
}
