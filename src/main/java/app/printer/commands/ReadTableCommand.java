/*
 * Builds the READ_TABLE body as the table number, a separator and the row number. The reply is
 * parsed into a ReadTableResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pridanix.response.ReadTableResponse;

public class ReadTableCommand extends BaseCommand {
   private int tableNumber;
   private int rowNumber;

   /**
    * Both numbers are sent as given, with no range check; the constructor's order matches the
    * encoded order.
    */
   public ReadTableCommand(int tableNumber, int rowNumber) {
      super(Command.READ_TABLE);
      this.tableNumber = tableNumber;
      this.rowNumber = rowNumber;
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeInt(this.tableNumber));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.rowNumber));
         // No separator follows the row number.
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public ReadTableResponse parseResponse(byte[] data) {
      ReadTableResponse response = new ReadTableResponse();
      response.parseResponse(data);
      return response;
   }
}
