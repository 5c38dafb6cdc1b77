/*
 * Base for every device command. encode wraps the subclass body in a frame with the header text,
 * command code and checksum. Each subclass supplies encodeBody and a matching parseResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pridanix.response.PridanixResponse;

public abstract class BaseCommand {
   /**
    * Defaults to PIRI; setHeader replaces it for later encode calls, and getBytes encodes it in
    * the platform default charset.
    */
   private String header;
   protected boolean valid;
   private Command command;

   BaseCommand(Command command) {
      this.header = "PIRI";
      this.valid = true;
      this.command = command;
   }

   protected abstract byte[] encodeBody();

   public byte[] encode() {
      // STX, header, '@', command code, body, ETX, then the checksum of everything before it
      try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
         stream.write(2);
         stream.write(this.header.getBytes());
         stream.write('@');
         // write(int) keeps only the low eight bits of the code.
         stream.write(this.command.code);
         byte[] body = this.encodeBody();
         // A null body, as DiscardReceiptCommand returns, puts ETX right after the command code.
         if (body != null) {
            stream.write(body, 0, body.length);
         }

         stream.write(3);
         // The checksum covers STX through ETX, so it must be taken after ETX is written.
         byte[] frame = stream.toByteArray();
         stream.write(FieldEncoder.checksum(frame));
         return stream.toByteArray();
      } catch (IOException e) {
         throw new KktException2(e);
      }
   }

   public abstract PridanixResponse parseResponse(byte[] data);

   public boolean isValid() {
      return this.valid;
   }

   public void setHeader(String header) {
      this.header = header;
   }
}
