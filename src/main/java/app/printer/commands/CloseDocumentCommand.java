/*
 * Builds the CLOSE_DOCUMENT body as an integer field, the given text and a second integer field,
 * separated by byte 28. The constructor fixes both integers at 0, so only the text varies between
 * instances. The reply is parsed into a CloseDocumentResponse2.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pridanix.response.CloseDocumentResponse2;

public class CloseDocumentCommand extends BaseCommand {
   private final int reserved1;
   private final int reserved2;
   private final String text;

   public CloseDocumentCommand(String text) {
      super(Command.CLOSE_DOCUMENT);
      this.reserved1 = 0;
      this.reserved2 = 0;
      this.text = text;
   }

   @Override
   protected byte[] encodeBody() {
      // The catch only satisfies the IOException declared by write(byte[]); the error is rethrown
      // wrapped in KktException2.
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeInt(this.reserved1));
         stream.write(28);
         stream.write(FieldEncoder.encodeString(this.text));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.reserved2));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public CloseDocumentResponse2 parseResponse(byte[] data) {
      CloseDocumentResponse2 response = new CloseDocumentResponse2();
      response.parseResponse(data);
      return response;
   }
}
