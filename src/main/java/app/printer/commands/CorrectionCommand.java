/*
 * Builds the CORRECTION body of sixteen fields separated by byte 28. In order: operatorName and
 * operatorInn as one pair field, the cash and electronic sums, three fixed "0" fields, a flags
 * byte, the document date, name and number, the tax rate value, and five more fixed "0" fields.
 * Only the tax rate is checked up front. The response is parsed into a CorrectionResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import com.melrinia.cashdesk.hardware.pridanix.common.Vat;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import pridanix.response.CorrectionResponse;

public class CorrectionCommand extends BaseCommand {
   private int correctionMode;
   private String documentNumber;
   private String documentName;
   private Date documentDate;
   private BigDecimal cashSum;
   private String operatorInn;
   private String operatorName;
   private boolean incomeCorrection;
   private BigDecimal electronicSum;
   private boolean selfCorrection;
   private Vat vat;

   /**
    * A null vat throws IllegalArgumentException here; null sums are not checked and only fail
    * later, when encodeBody calls toString on them.
    */
   public CorrectionCommand(String operatorName, String operatorInn, BigDecimal cashSum, BigDecimal electronicSum, boolean selfCorrection, boolean incomeCorrection, Date documentDate, String documentName, String documentNumber, int correctionMode, Vat vat) {
      super(Command.CORRECTION);
      this.operatorName = operatorName;
      this.operatorInn = operatorInn;
      this.cashSum = cashSum;
      this.electronicSum = electronicSum;
      this.selfCorrection = selfCorrection;
      this.incomeCorrection = incomeCorrection;
      this.documentDate = documentDate;
      this.documentName = documentName;
      this.documentNumber = documentNumber;
      this.correctionMode = correctionMode;
      this.vat = vat;
      if (vat == null) {
         throw new IllegalArgumentException("Налоговая ставка не передана");
      }
   }

   @Override
   protected byte[] encodeBody() {
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodePair(this.operatorName, this.operatorInn));
         stream.write(28);
         // The sums are passed to encodeString as their BigDecimal.toString text rather than
         // through encodeAmount, so 150.50 becomes the string 150.50.
         stream.write(FieldEncoder.encodeString(this.cashSum.toString()));
         stream.write(28);
         stream.write(FieldEncoder.encodeString(this.electronicSum.toString()));
         stream.write(28);
         // Fields 4 to 6 are fixed "0" values; their count keeps the flags byte in seventh
         // position.
         stream.write(FieldEncoder.encodeString("0"));
         stream.write(28);
         stream.write(FieldEncoder.encodeString("0"));
         stream.write(28);
         stream.write(FieldEncoder.encodeString("0"));
         stream.write(28);
         // bits 0 and 1 are set when the flags are false, the mode starts at bit 2
         byte selfBit;
         if (!this.selfCorrection) {
            selfBit = 1;
         } else {
            selfBit = 0;
         }

         int incomeBit;
         if (!this.incomeCorrection) {
            incomeBit = 2;
         } else {
            incomeBit = 0;
         }

         // Example: selfCorrection false, incomeCorrection true and correctionMode 1 give 1 | 0 |
         // (1 << 2) = 5. The byte cast keeps only the low eight bits, so modes above 63 lose their
         // high bits.
         stream.write(FieldEncoder.encodeByte((byte)(selfBit | incomeBit | this.correctionMode << 2)));
         stream.write(28);
         // documentDate goes straight to encodeDate, with no null check in this class.
         stream.write(FieldEncoder.encodeDate(this.documentDate));
         stream.write(28);
         stream.write(FieldEncoder.encodeString(this.documentName));
         stream.write(28);
         stream.write(FieldEncoder.encodeString(this.documentNumber));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.vat.getVatValue()));
         stream.write(28);
         // Fields 12 to 16 are fixed "0" values, and the last has no trailing separator.
         stream.write(FieldEncoder.encodeString("0"));
         stream.write(28);
         stream.write(FieldEncoder.encodeString("0"));
         stream.write(28);
         stream.write(FieldEncoder.encodeString("0"));
         stream.write(28);
         stream.write(FieldEncoder.encodeString("0"));
         stream.write(28);
         stream.write(FieldEncoder.encodeString("0"));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public CorrectionResponse parseResponse(byte[] data) {
      CorrectionResponse response = new CorrectionResponse();
      response.parseResponse(data);
      return response;
   }
}
