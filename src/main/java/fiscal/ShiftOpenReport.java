/*
 * Encodes a shift-open report made of a cashier name and an optional inn field. It is checked once
 * in the constructor and written as the document code, the body length and then the fields.
 */
package fiscal;

import com.melrinia.cashdesk.hardware.prinetec.enums.Document;

import codec.BinaryUtils;
import codec.FieldValidator;

import java.io.ByteArrayOutputStream;

public class ShiftOpenReport extends FiscalDocument {

    private TlvField cashier;
    private TlvField inn;


    public ShiftOpenReport(String cashier, String inn) {
        super(Document.SHIFT_OPEN_REPORT);
        this.cashier = new TlvField(1021, cashier);
        if (inn != null)
            this.inn = new TlvField(1203, inn);
        // Nothing can change the fields later, so toBytes does not check them again.
        this.initFields();
    }
    
    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(BinaryUtils.toLittleEndianBytes(getDocumentCode(), 2), 0, 2);
        out.write(BinaryUtils.toLittleEndianBytes(length(), 2), 0, 2);
        cashier.writeTo(out); 
        if (inn != null) {
            inn.writeTo(out);
        }
        return out.toByteArray();
    }

    @Override
    public int length() {
        // Body size only. A 10-byte cashier value and a 12-byte inn value give 14 + 16 = 30.
        return cashier.length() + (inn != null ? inn.length() : 0);
    }
    
    public void initFields() {
        FieldValidator.checkRequiredAndLength(cashier, 64, "кассир");
        FieldValidator.checkMaxLength(inn, 12, "ИНН");
    }

}
