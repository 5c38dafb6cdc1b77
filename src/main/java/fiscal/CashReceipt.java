/*
 * Builds the byte image of a sales receipt. addPosition appends item blocks to an ordered list,
 * and each setter wraps one value in a tagged field, replacing any earlier value. toBytes checks
 * the fields through initFields, writes a 2-byte document code and a 2-byte body length, then the
 * item blocks, the fixed fields and any optional fields that were set. The body length comes from
 * length(), which must add up exactly the fields that toBytes writes.
 */
package fiscal;

import com.melrinia.cashdesk.hardware.prinetec.enums.Document;
import com.melrinia.cashdesk.hardware.prinetec.enums.ReceiptType;

import codec.BinaryUtils;
import codec.FieldValidator;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CashReceipt extends FiscalDocument {

    private TlvField cashAmount;
    private TlvField cardAmount;
    private TlvField receiptType;
    private TlvField taxSystem;
    private TlvField cashierName;
    private TlvField buyerAddress;
    private TlvField inn;

    private TlvField prepaymentAmount;
    private TlvField postpaymentAmount;
    private TlvField counterProvisionAmount;

    /**
     * Item blocks (tag 1059) kept in the order addPosition was called, duplicates included; the
     * raw list is cast back to TagBlock when read.
     */
    private List positions;

    public CashReceipt() {
        super(Document.CASH_RECEIPT);
        this.positions = new ArrayList();
    }

    public byte[] toBytes() {
        // initFields runs before length() is taken, so the checks see the fields exactly as they
        // will be written.
        initFields();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(BinaryUtils.toLittleEndianBytes(getDocumentCode(), 2), 0, 2);
        // The body length leaves out these 4 header bytes. One 20-byte position plus fixed fields
        // of 8, 8, 5, 5 and 10 bytes gives 56.
        out.write(BinaryUtils.toLittleEndianBytes(length(), 2), 0, 2);
        for (Iterator iter = positions.iterator(); iter.hasNext(); ) {
            TagBlock position = (TagBlock) iter.next();
            position.writeTo(out);
        }
        // These five fields are written without null checks, so setCashAmount, setCardAmount,
        // setReceiptType, setTaxSystem and setCashierName must be called before toBytes.
        cashAmount.writeTo(out);
        cardAmount.writeTo(out);
        receiptType.writeTo(out);
        taxSystem.writeTo(out);
        cashierName.writeTo(out);
        // Optional fields are written only when set, and they are added in the same order in
        // length().
        if (buyerAddress != null) {
            buyerAddress.writeTo(out);
        }
        if (inn != null) {
            inn.writeTo(out);
        }
        if (prepaymentAmount != null) {
            prepaymentAmount.writeTo(out);
        }
        if (postpaymentAmount != null) {
            postpaymentAmount.writeTo(out);
        }
        if (counterProvisionAmount != null) {
            counterProvisionAmount.writeTo(out);
        }
        return out.toByteArray();
    }

    public int length() {
        int result = 0;
        for (Iterator iter = positions.iterator(); iter.hasNext(); ) {
            TagBlock position = (TagBlock) iter.next();
            result += position.length();
        }
        // A null optional field counts as 0 bytes. The five fixed fields are dereferenced, so
        // calling length() before they are set throws NullPointerException.
        return result + cashAmount.length() + cardAmount.length() + receiptType.length() + taxSystem.length() + cashierName.length() + (buyerAddress != null ? buyerAddress.length() : 0) + (inn != null ? inn.length() : 0) + (prepaymentAmount != null ? prepaymentAmount.length() : 0) + (postpaymentAmount != null ? postpaymentAmount.length() : 0) + (counterProvisionAmount != null ? counterProvisionAmount.length() : 0);
    }

    // Maps a VAT rate to the device's VAT code.
    private long vatRateCode(Long vatRate) {
        // The rate is unboxed and compared by value. Null maps to 3, and any rate other than 20,
        // 10, 0, 120 or 110 throws RuntimeException.
        if (vatRate == null) return 3L;
        if (vatRate == 20L) return 0L;
        if (vatRate == 10L) return 1L;
        if (vatRate == 0L) return 2L;
        if (vatRate == 120L) return 4L;
        if (vatRate == 110L) return 5L;
        throw new RuntimeException("Налоговая ставка не поддерживается");
    }

    /**
     * Price and quantity go through Long.parseLong of BigDecimal.toString, so they must be whole
     * numbers with no fraction or exponent. For example 1250 is accepted, but 12.50 throws
     * NumberFormatException.
     */
    public void addPosition(String description, BigDecimal price, BigDecimal quantity, Long vatRate, long paymentMethod, long paymentObject) {
        TagBlock tlvField = new TagBlock(1059);
        tlvField.addField(new TlvField(1030, description));
        tlvField.addField(new TlvField(1079, BinaryUtils.toMinimalBytes(Long.parseLong(price.toString()))));
        // Quantity uses encodeLengthPrefixed, not the minimal encoding used for price.
        tlvField.addField(new TlvField(1023, BinaryUtils.encodeLengthPrefixed(Long.parseLong(quantity.toString()))));
        // The VAT code, payment method and payment object are each stored as a single byte.
        tlvField.addField(new TlvField(901, BinaryUtils.toLittleEndianBytes(vatRateCode(vatRate), 1)));
        tlvField.addField(new TlvField(1214, BinaryUtils.toLittleEndianBytes(paymentMethod, 1)));
        tlvField.addField(new TlvField(1212, BinaryUtils.toLittleEndianBytes(paymentObject, 1)));
        positions.add(tlvField);
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = new TlvField(1008, buyerAddress);
    }

    public void setCashAmount(long cashAmount) {
        this.cashAmount = new TlvField(1031, BinaryUtils.toMinimalBytes(cashAmount));
    }

    public void setCashierName(String cashierName) {
        this.cashierName = new TlvField(1021, cashierName);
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

    public void setReceiptType(ReceiptType receiptType) {
        this.receiptType = new TlvField(1054, BinaryUtils.toLittleEndianBytes(receiptType.code, 1));
    }

    public void setTaxSystem(long taxSystem) {
        this.taxSystem = new TlvField(1055, BinaryUtils.toLittleEndianBytes(taxSystem, 1));
    }

    /**
     * Called by toBytes. It limits both amounts to 8 bytes, receipt type and tax system to exactly
     * 1 byte, and cashier name and buyer address to 64 bytes.
     */
    public void initFields() {
        FieldValidator.checkRequiredAndLength(cashAmount, 8, "форма расчета – наличными");
        FieldValidator.checkRequiredAndLength(cardAmount, 8, "форма расчета – электронными");
        FieldValidator.checkExactLength(receiptType, 1, "признак расчета");
        FieldValidator.checkExactLength(taxSystem, 1, "система налогообложения");
        FieldValidator.checkRequiredAndLength(cashierName, 64, "кассир");
        FieldValidator.checkMaxLength(buyerAddress, 64, "адрес покупателя");
        FieldValidator.checkMaxLength(inn, 12, "ИНН");
    }

}
