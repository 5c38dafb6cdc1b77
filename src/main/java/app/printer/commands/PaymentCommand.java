/*
 * Builds the PAYMENT body from the payment type, the sum and a description, in that order and
 * separated by byte 28. The reply is parsed into a PaymentResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import pridanix.response.PaymentResponse;

public class PaymentCommand extends BaseCommand {
   private final String description;
   private final BigDecimal sum;
   private final int paymentType;

   /**
    * The constructor's argument order matches the encoded order.
    */
   public PaymentCommand(int paymentType, BigDecimal sum, String description) {
      super(Command.PAYMENT);
      this.paymentType = paymentType;
      this.sum = sum;
      this.description = description;
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeInt(this.paymentType));
         stream.write(28);
         // Unlike PayCashCommand and CorrectionCommand, the sum goes through encodeAmount rather
         // than as its toString text.
         stream.write(FieldEncoder.encodeAmount(this.sum));
         stream.write(28);
         // The description is the last field and has no trailing separator.
         stream.write(FieldEncoder.encodeString(this.description));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public PaymentResponse parseResponse(byte[] data) {
      PaymentResponse response = new PaymentResponse();
      response.parseResponse(data);
      return response;
   }
}
