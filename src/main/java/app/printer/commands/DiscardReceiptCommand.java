/*
 * Sends DISCARD_RECEIPT with no body: encodeBody returns null, which BaseCommand.encode skips. The
 * reply is parsed into a DiscardReceiptResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import pridanix.response.DiscardReceiptResponse;

public class DiscardReceiptCommand extends BaseCommand {
   public DiscardReceiptCommand() {
      super(Command.DISCARD_RECEIPT);
   }

   @Override
   protected byte[] encodeBody() {
      return null;
   }

   @Override
   public DiscardReceiptResponse parseResponse(byte[] data) {
      DiscardReceiptResponse response = new DiscardReceiptResponse();
      response.parseResponse(data);
      return response;
   }
}
