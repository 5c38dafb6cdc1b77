/*
 * Sends READ_FN with the integer fields 10 and 1, each followed by byte 28, and parses the reply
 * into a ReadFnResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pridanix.response.ReadFnResponse;

public class ReadFnInfoCommand extends BaseCommand {
   public ReadFnInfoCommand() {
      // Several commands share Command.READ_FN (8, 1, 7, 9 and 10 lead their bodies); the leading
      // integer is what tells them apart.
      super(Command.READ_FN);
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeInt(10));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(1));
         // Unlike the single-field READ_FN commands, this body ends with a separator after its
         // last field.
         stream.write(28);
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public ReadFnResponse parseResponse(byte[] data) {
      ReadFnResponse response = new ReadFnResponse();
      response.parseResponse(data);
      return response;
   }
}
