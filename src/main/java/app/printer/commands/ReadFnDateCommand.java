/*
 * Sends READ_FN with the single integer field 8 and parses the reply as a
 * ReadOfdBlockLengthResponse; the READ_FN commands here differ by that leading number.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;

import pridanix.response.ReadOfdBlockLengthResponse;

public class ReadFnDateCommand extends BaseCommand {
   public ReadFnDateCommand() {
      super(Command.READ_FN);
   }

   @Override
   protected byte[] encodeBody() {
      return FieldEncoder.encodeInt(8);
   }

   @Override
   public ReadOfdBlockLengthResponse parseResponse(byte[] data) {
      ReadOfdBlockLengthResponse response = new ReadOfdBlockLengthResponse();
      response.parseResponse(data);
      return response;
   }
}
