/*
 * Prints a correction receipt on a cash register. Unless print-only is set, it also stores a
 * matching closed receipt locally and runs a notify task for it. The device's answer supplies the
 * document and shift numbers for the stored copy, and the register record supplies its model and
 * number.
 */
package app.task;

import app.db.KkmInfoDao;
import app.db.ReceiptRepository;
import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;

import java.math.BigDecimal;

public class ReceiptCorrectionTask extends KktTask {

    private BigDecimal amount;

    private ReceiptDtoType receiptType;

    private CorrectionPaymentType paymentType;

    private EnumVat vat;

    private CorrectionReason reason;

    private String docNumber;

    /**
     * Sent to the device with the print request. The stored receipt takes its shift number from
     * the device's answer instead.
     */
    private long shiftNumber;

    private String correctionDate;

    private TaxSystemCodeDto taxSystem;

    /**
     * When true, only the device is touched and no local receipt is created.
     */
    private boolean printOnly;

    public ReceiptCorrectionTask(BigDecimal amount, ReceiptDtoType receiptType, CorrectionPaymentType paymentType,
                                 EnumVat vat, CorrectionReason reason, long shiftNumber,
                                 String correctionDate, TaxSystemCodeDto taxSystem,
                                 boolean printOnly) {
        this.amount = amount;
        this.receiptType = receiptType;
        this.paymentType = paymentType;
        this.vat = vat;
        this.reason = reason;
        this.docNumber = docNumber;
        this.shiftNumber = shiftNumber;
        this.correctionDate = correctionDate;
        this.taxSystem = taxSystem;
        this.printOnly = printOnly;
    }

    @Override
    public Void process(KkmDevice kkmDevice) {
        ClosedReceiptInfo receipt = kkmDevice.printCorrectionReceipt(amount, receiptType, paymentType, vat, reason, docNumber,
                shiftNumber, correctionDate, taxSystem);
        if (printOnly) return null;

        // kkmId is inherited from KktTask; a missing device record makes the kkm calls below fail.
        KkmInfoDto kkm = new KkmInfoDao().findById(kkmId);
        ReceiptRepository repository = new ReceiptRepository();
        // Starts from an empty receipt of the same type; amounts, status and numbers are then
        // filled in by hand.
        ReceiptDto emptyReceipt = repository.createEmptyReceipt(receiptType);
        emptyReceipt.setTaxSystem(taxSystem);
        // The whole amount is recorded both as cash and as the total, whatever payment type was
        // printed. For example, 150.00 gives cash 150.00 and total 150.00.
        emptyReceipt.setCashAmount(amount);
        emptyReceipt.setTotalAmount(amount);
        emptyReceipt.setStatus(ReceiptDtoStatus.CLOSED);
        // The receipt's register field holds the model and number joined by a space, not the
        // register's id.
        emptyReceipt.setKkmId(kkm.getModel() + " " + kkm.getKkmNumber());
        // A missing document number in the device's answer is stored as "-".
        emptyReceipt.setReceiptNumber(receipt.getDocNumber() != null ? receipt.getDocNumber().toString() : "-");
        emptyReceipt.setShiftNumber(receipt.getShiftNumber());
        // Saved before notifying, because the notify task receives only the receipt's id.
        repository.updateReceipt(emptyReceipt);
        new ReceiptNotifyTask(String.valueOf(emptyReceipt.getId())).execute();
        return null;
    }

}
