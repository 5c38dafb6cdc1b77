/*
 * Sends READ_FN with the integer 9, then the sub-command and the field number, each followed by
 * byte 28. The reply is parsed into a ReadOfdBlockResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pridanix.response.ReadOfdBlockResponse;

public class ReadFnRecordCommand extends BaseCommand {
   private int fieldNumber;
   private int subCommand;

   /**
    * The constructor takes fieldNum before subCommand, but the body sends subCommand first;
    * swapping the arguments would put each value in the other's position.
    */
   public ReadFnRecordCommand(int fieldNum, int subCommand) {
      super(Command.READ_FN);
      this.fieldNumber = fieldNum;
      this.subCommand = subCommand;
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeInt(9));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.subCommand));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.fieldNumber));
         // A trailing separator follows the last field, as in ReadFnInfoCommand.
         stream.write(28);
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public ReadOfdBlockResponse parseResponse(byte[] data) {
      ReadOfdBlockResponse response = new ReadOfdBlockResponse();
      response.parseResponse(data);
      return response;
   }
}
