/*
 * Sends RECEIPT_DATA with the single integer field 2 and no other body fields, and parses the
 * reply into a ReceiptDataResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;

import pridanix.response.ReceiptDataResponse;

public class ReceiptDataCommand extends BaseCommand {
   public ReceiptDataCommand() {
      super(Command.RECEIPT_DATA);
   }

   @Override
   protected byte[] encodeBody() {
      return FieldEncoder.encodeInt(2);
   }

   @Override
   public ReceiptDataResponse parseResponse(byte[] data) {
      ReceiptDataResponse response = new ReceiptDataResponse();
      response.parseResponse(data);
      return response;
   }
}
