/*
 * Builds the OPEN_DOCUMENT body from the document mask taken from the DocumentType, a mode fixed
 * at 1, cashierName and cashierInn as one pair field, then the session and shift numbers. The
 * reply is parsed into an OpenDocumentResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import com.melrinia.cashdesk.hardware.pridanix.common.DocumentType;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pridanix.response.OpenDocumentResponse;

public class OpenDocumentCommand extends BaseCommand {
   private int documentMode;
   private int sessionNumber;
   private int documentMask;
   private String cashierName;
   private int shiftNumber;
   private String cashierInn;

   /**
    * type must be non-null, since its mask is read here rather than at encode time; only that int
    * is kept, not the DocumentType itself.
    */
   public OpenDocumentCommand(DocumentType type, String cashierName, String cashierInn, int sessionNumber, int shiftNumber) {
      super(Command.OPEN_DOCUMENT);
      this.documentMask = type.getMask();
      this.documentMode = 1;
      this.sessionNumber = sessionNumber;
      this.shiftNumber = shiftNumber;
      this.cashierName = cashierName;
      this.cashierInn = cashierInn;
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeInt(this.documentMask));
         stream.write('\u001c');
         stream.write(FieldEncoder.encodeInt(this.documentMode));
         stream.write('\u001c');
         stream.write(FieldEncoder.encodePair(this.cashierName, this.cashierInn));
         stream.write('\u001c');
         // sessionNumber is sent before shiftNumber, matching the constructor's order.
         stream.write(FieldEncoder.encodeInt(this.sessionNumber));
         stream.write('\u001c');
         stream.write(FieldEncoder.encodeInt(this.shiftNumber));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public OpenDocumentResponse parseResponse(byte[] data) {
      OpenDocumentResponse response = new OpenDocumentResponse();
      response.parseResponse(data);
      return response;
   }
}
