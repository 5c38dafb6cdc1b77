/*
 * Builds the byte image of a correction receipt. Setters wrap each value in a tagged field, and
 * setCorrectionDetails groups a description, a timestamp and an author into one nested block.
 * toBytes checks the fields through initFields, then writes a 2-byte document code, a 2-byte body
 * length and the fields in a fixed order. Unlike the sales receipt it has no item positions and no
 * buyer address. It adds a correction type, the correction block, per-VAT amounts and a total; the
 * VAT amounts and the total are optional.
 */
package fiscal;

import com.melrinia.cashdesk.hardware.prinetec.enums.Document;
import com.melrinia.cashdesk.hardware.prinetec.enums.ReceiptType;

import codec.BinaryUtils;
import codec.FieldValidator;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class CorrectionReceipt extends FiscalDocument {

    private TlvField cashAmount;
    private TlvField cardAmount;
    private TlvField receiptType;
    private TlvField taxSystem;
    private TlvField cashierName;
    private TlvField inn;
    private TlvField correctionType;

    /**
     * Nested block with tag 1174. It is written and measured without a null check, and initFields
     * does not check it, so setCorrectionDetails must be called before toBytes.
     */
    private TagBlock correctionDetails;

    private TlvField prepaymentAmount;
    private TlvField postpaymentAmount;
    private TlvField counterProvisionAmount;

    private TlvField vat18Amount;
    private TlvField vat10Amount;
    private TlvField vat0Amount;
    private TlvField vatExemptAmount;
    private TlvField vatNotChargedAmount;

    private TlvField totalAmount;

    public byte[] toBytes() {
        // Validation comes before length(), which dereferences every required field.
        initFields();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header is 4 bytes: the code, then the body length. The body length does not include
        // these 4 bytes.
        out.write(BinaryUtils.toLittleEndianBytes(getDocumentCode(), 2), 0, 2);
        out.write(BinaryUtils.toLittleEndianBytes(length(), 2), 0, 2);
        // cashAmount through cashierName, plus correctionType and correctionDetails, are written
        // without null checks, so each needs its setter to have run.
        cashAmount.writeTo(out);
        cardAmount.writeTo(out);
        receiptType.writeTo(out);
        taxSystem.writeTo(out);
        cashierName.writeTo(out);
        if (inn != null) {
            inn.writeTo(out);
        }
        correctionType.writeTo(out);
        correctionDetails.writeTo(out);
        // Each optional amount is written only when its setter was called. If it was not, length()
        // counts it as 0.
        if (prepaymentAmount != null) {
            prepaymentAmount.writeTo(out);
        }
        if (postpaymentAmount != null) {
            postpaymentAmount.writeTo(out);
        }
        if (counterProvisionAmount != null) {
            counterProvisionAmount.writeTo(out);
        }
        if (vat18Amount != null) {
            vat18Amount.writeTo(out);
        }
        if (vat10Amount != null) {
            vat10Amount.writeTo(out);
        }
        if (vat0Amount != null) {
            vat0Amount.writeTo(out);
        }
        if (vatExemptAmount != null) {
            vatExemptAmount.writeTo(out);
        }
        if (vatNotChargedAmount != null) {
            vatNotChargedAmount.writeTo(out);
        }
        if (totalAmount != null) {
            totalAmount.writeTo(out);
        }
        return out.toByteArray();
    }


    public CorrectionReceipt() {
        super(Document.CASH_RECEIPT_CORRECTION);
    }

    public int length() {
        // Each field counts its own 4-byte tag and length header. A details block whose three
        // fields carry 10, 4 and 6 value bytes adds 14 + 8 + 10 + 4 = 36.
        return cashAmount.length() + cardAmount.length() + receiptType.length() + taxSystem.length() + cashierName.length() + (inn != null ? inn.length() : 0) + correctionType.length() + correctionDetails.length() + (prepaymentAmount != null ? prepaymentAmount.length() : 0) + (postpaymentAmount != null ? postpaymentAmount.length() : 0) + (counterProvisionAmount != null ? counterProvisionAmount.length() : 0) + (vat18Amount != null ? vat18Amount.length() : 0) + (vat10Amount != null ? vat10Amount.length() : 0) + (vat0Amount != null ? vat0Amount.length() : 0) + (vatExemptAmount != null ? vatExemptAmount.length() : 0) + (vatNotChargedAmount != null ? vatNotChargedAmount.length() : 0) + (totalAmount != null ? totalAmount.length() : 0);
    }


    public void setCashAmount(long cashAmount) {
        this.cashAmount = new TlvField(1031, BinaryUtils.toMinimalBytes(cashAmount));
    }

    public void setCashierName(String cashierName) {
        this.cashierName = new TlvField(1021, cashierName);
    }

    public void setCorrectionType(long correctionType) {
        this.correctionType = new TlvField(1173, BinaryUtils.toLittleEndianBytes(correctionType, 1));
    }

    /**
     * Each call replaces the whole block, dropping earlier details. createdTs is encoded by
     * toTimestampBytes, and the two strings go through the text constructor of TlvField.
     */
    public void setCorrectionDetails(String description, Date createdTs, String createdBy) {
        this.correctionDetails = new TagBlock(1174);
        this.correctionDetails.addField(new TlvField(1177, description));
        this.correctionDetails.addField(new TlvField(1178, BinaryUtils.toTimestampBytes(createdTs)));
        this.correctionDetails.addField(new TlvField(1179, createdBy));
    }

    public void setReceiptType(ReceiptType receiptType) {
        this.receiptType = new TlvField(1054, BinaryUtils.toLittleEndianBytes(receiptType.code, 1));
    }

    public void setCardAmount(long cardAmount) {
        this.cardAmount = new TlvField(1081, BinaryUtils.toMinimalBytes(cardAmount));
    }

    public void setPostpaymentAmount(long postpaymentAmount) {
        this.postpaymentAmount = new TlvField(1216, BinaryUtils.toMinimalBytes(postpaymentAmount));
    }

    public void setPrepaymentAmount(long prepaymentAmount) {
        this.prepaymentAmount = new TlvField(1215, BinaryUtils.toMinimalBytes(prepaymentAmount));
    }

    public void setCounterProvisionAmount(long counterProvisionAmount) {
        this.counterProvisionAmount = new TlvField(1217, BinaryUtils.toMinimalBytes(counterProvisionAmount));
    }

    public void setTaxSystem(long taxSystem) {
        this.taxSystem = new TlvField(1055, BinaryUtils.toLittleEndianBytes(taxSystem, 1));
    }

    /**
     * The VAT setters use tags 1102 to 1106 and the total uses 1107. Each value is stored with the
     * minimal byte encoding.
     */
    public void setVat0Amount(long vat0Amount) {
        this.vat0Amount = new TlvField(1104, BinaryUtils.toMinimalBytes(vat0Amount));
    }

    public void setVat10Amount(long vat10Amount) {
        this.vat10Amount = new TlvField(1103, BinaryUtils.toMinimalBytes(vat10Amount));
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = new TlvField(1107, BinaryUtils.toMinimalBytes(totalAmount));
    }

    public void setVatNotChargedAmount(long vatNotChargedAmount) {
        this.vatNotChargedAmount = new TlvField(1106, BinaryUtils.toMinimalBytes(vatNotChargedAmount));
    }

    public void setVat18Amount(long vat18Amount) {
        this.vat18Amount = new TlvField(1102, BinaryUtils.toMinimalBytes(vat18Amount));
    }

    public void setVatExemptAmount(long vatExemptAmount) {
        this.vatExemptAmount = new TlvField(1105, BinaryUtils.toMinimalBytes(vatExemptAmount));
    }

    /**
     * Called from toBytes. It applies the same limits as the sales receipt and adds an exact
     * 1-byte check on correctionType.
     */
    public void initFields() {
        FieldValidator.checkRequiredAndLength(cashAmount, 8, "форма расчета – наличными");
        FieldValidator.checkRequiredAndLength(cardAmount, 8, "форма расчета – электронными");
        FieldValidator.checkExactLength(receiptType, 1, "признак расчета");
        FieldValidator.checkExactLength(taxSystem, 1, "система налогообложения");
        FieldValidator.checkRequiredAndLength(cashierName, 64, "кассир");
        FieldValidator.checkMaxLength(inn, 12, "ИНН");
        FieldValidator.checkExactLength(correctionType, 1, "тип коррекции");
    }
}
