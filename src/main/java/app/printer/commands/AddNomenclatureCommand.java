/*
 * Builds the ADD_NOMENCLATURE command body from item name, code, price, quantity, tax rate value,
 * unit, department, calculation method and subject type, joined by byte 28 (the ASCII file
 * separator). Response bytes are parsed into an AddNomenclatureResponse. The constructor rejects a
 * missing calculation method or tax rate, so encodeBody can read both without a null check.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.CalculationMethod;
import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import com.melrinia.cashdesk.hardware.pridanix.common.Vat;

import app.error.KktException2;

import encoding.FieldEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import pridanix.response.AddNomenclatureResponse;

public class AddNomenclatureCommand extends BaseCommand {
   private final CalculationMethod calculationMethod;
   private final BigDecimal price;
   private final BigDecimal quantity;
   private final int departmentNumber;
   private final String itemCode;
   private final String itemName;
   private final String unit;
   private final Vat vat;
   private final int subjectType;

   /**
    * The arguments arrive in a different order from the encoded fields. The calculation method is
    * checked before the tax rate, so when both are null the calculation-method message is the one
    * thrown.
    */
   public AddNomenclatureCommand(String itemName, String itemCode, BigDecimal price, BigDecimal quantity, Vat vat, String unit, int departmentNumber, CalculationMethod calculationMethod, int subjectType) {
      super(Command.ADD_NOMENCLATURE);
      this.itemName = itemName;
      this.itemCode = itemCode;
      this.price = price;
      this.quantity = quantity;
      this.vat = vat;
      this.unit = unit;
      this.departmentNumber = departmentNumber;
      this.calculationMethod = calculationMethod;
      this.subjectType = subjectType;
      if (calculationMethod == null) {
         throw new IllegalArgumentException("Признак способа расчета не передан");
      } else if (vat == null) {
         throw new IllegalArgumentException("Налоговая ставка не передана");
      }
   }

   @Override
   protected byte[] encodeBody() {
      // OutputStream.write(byte[]) is declared to throw IOException, so the catch is required; any
      // such error leaves the try and is rethrown below wrapped in KktException2.
      IOException error;
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         stream.write(FieldEncoder.encodeString(this.itemName));
         stream.write(28);
         stream.write(FieldEncoder.encodeString(this.itemCode));
         stream.write(28);
         stream.write(FieldEncoder.encodeAmount(this.price));
         stream.write(28);
         stream.write(FieldEncoder.encodeAmount(this.quantity));
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.vat.getVatValue()));
         stream.write(28);
         // With no unit, the field is left empty; its separator keeps every later field in place.
         String unit = this.unit;
         if (unit != null) {
            stream.write(FieldEncoder.encodeString(unit));
         }
         stream.write(28);

         stream.write(FieldEncoder.encodeInt(this.departmentNumber));
         stream.write(28);
         // With the separator just above, these make four separators in a row, which leaves three
         // empty fields between the department and the calculation method.
         stream.write(28);
         stream.write(28);
         stream.write(28);
         stream.write(FieldEncoder.encodeInt(this.calculationMethod.getCalculationValue()));
         stream.write(28);
         // The last field has no trailing separator.
         stream.write(FieldEncoder.encodeInt(this.subjectType));
         return stream.toByteArray();
      } catch (IOException e) {
         error = e;
      }

      throw new KktException2(error);
   }

   @Override
   public AddNomenclatureResponse parseResponse(byte[] data) {
      // The response object parses the raw bytes itself; this method only picks the response type.
      AddNomenclatureResponse response = new AddNomenclatureResponse();
      response.parseResponse(data);
      return response;
   }
}
