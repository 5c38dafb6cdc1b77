/*
 * Sends START with the host's current date and time as two fields separated by byte 28, and parses
 * the reply into a StartResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import pridanix.response.StartResponse;

public class StartCommand extends BaseCommand {
   public StartCommand() {
      super(Command.START);
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         // One Date feeds both fields, so they describe the same instant. It is read on each
         // encode call, not at construction, so a command built earlier still sends the time of
         // sending.
         Date now = new Date();
         stream.write(FieldEncoder.encodeDate(now));
         stream.write(28);
         stream.write(FieldEncoder.encodeTime(now));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public StartResponse parseResponse(byte[] data) {
      StartResponse response = new StartResponse();
      response.parseResponse(data);
      return response;
   }
}
