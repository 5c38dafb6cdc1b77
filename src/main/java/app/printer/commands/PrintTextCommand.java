/*
 * Builds the PRINT_TEXT body as the text field, a separator and the line width as an integer. The
 * reply is parsed into a PrintTextResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pridanix.response.PrintTextResponse;

public class PrintTextCommand extends BaseCommand {
   private final int lineWidth;
   private final String text;

   /**
    * lineWidth is sent as given, with no range check here, and text is passed to encodeString
    * unchanged; this class does no wrapping.
    */
   public PrintTextCommand(String text, int lineWidth) {
      super(Command.PRINT_TEXT);
      this.text = text;
      this.lineWidth = lineWidth;
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeString(this.text));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.lineWidth));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public PrintTextResponse parseResponse(byte[] data) {
      PrintTextResponse response = new PrintTextResponse();
      response.parseResponse(data);
      return response;
   }
}
