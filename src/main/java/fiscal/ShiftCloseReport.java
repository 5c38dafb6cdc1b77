/*
 * Encodes a shift-close report made of a cashier name and an optional inn field. Validation runs
 * once in the constructor. toBytes writes the 2-byte document code, the 2-byte body length and
 * then those fields.
 */
package fiscal;

import com.melrinia.cashdesk.hardware.prinetec.enums.Document;

import codec.BinaryUtils;
import codec.FieldValidator;

import java.io.ByteArrayOutputStream;

public class ShiftCloseReport extends FiscalDocument {

    private TlvField cashier;
    private TlvField inn;

    public ShiftCloseReport(String cashier, String inn) {
        super(Document.SHIFT_CLOSE_REPORT);
        this.cashier = new TlvField(1021, cashier);
        if (inn != null) {
            this.inn = new TlvField(1203, inn);
        }
        // The fields cannot change after construction, so this one check covers every later
        // toBytes call. A null inn is skipped by both toBytes and length().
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

    public int length() {
        return cashier.length() + (inn != null ? inn.length() : 0);
    }

    public void initFields() {
        FieldValidator.checkRequiredAndLength(cashier, 64, "кассир");
        FieldValidator.checkMaxLength(inn, 12, "ИНН");
    }
}
