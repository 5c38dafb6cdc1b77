/*
 * Builds the ENTRY_PAY_CASH body as an empty first field, a separator, and the amount as its
 * BigDecimal.toString text. The reply is parsed into an EntryPayCashResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import pridanix.response.EntryPayCashResponse;

public class PayCashCommand extends BaseCommand {
   private BigDecimal amount;

   public PayCashCommand(BigDecimal amount) {
      super(Command.ENTRY_PAY_CASH);
      this.amount = amount;
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         // The empty first field still needs its separator so the amount lands in second position.
         // A null amount is not rejected by the constructor and only fails when encodeBody runs.
         stream.write(FieldEncoder.encodeString(""));
         stream.write(28);
         stream.write(FieldEncoder.encodeString(this.amount.toString()));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public EntryPayCashResponse parseResponse(byte[] data) {
      EntryPayCashResponse response = new EntryPayCashResponse();
      response.parseResponse(data);
      return response;
   }
}
