/*
 * Prints a payment or refund document on the register and records it as a closed receipt in the
 * local database. The register's model and number are read first. The print result then supplies
 * the document and shift numbers for the saved row. Once the row is updated, its id is handed to
 * ReceiptNotifyTask.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.db.KkmInfoDao;
import app.db.ReceiptRepository;
import app.kkt.api.KkmDevice;
import app.util.StringUtils2;

public class CloseReceiptTask extends KktTask {

    private String header1;
    private String header2;

    private boolean useCash;

    private BigDecimal amount;

    private ReceiptDtoType type;

    public CloseReceiptTask(String header1, String header2, boolean useCash, BigDecimal amount, ReceiptDtoType type) {
        this.header1 = header1;
        this.header2 = header2;
        this.useCash = useCash;
        this.amount = amount;
        this.type = type;
    }

    @Override
    public Void process(KkmDevice device) {
        // get KTT info
        KkmInfoDao kkmInfoDao = new KkmInfoDao();
        KkmInfoDto kkmInfoDto = kkmInfoDao.findById(kkmId);

        // do print
        ClosedReceiptInfo receiptInfo;
        // When useCash is true a payment is printed, and when it is false a refund is printed; the
        // same amount is used in both cases.
        if (useCash) {
            receiptInfo = device.printPayment(header1, header2, amount);
        } else {
            receiptInfo = device.printRefund(header1, header2, amount);
        }

        // add information about receipt to the db
        ReceiptRepository receiptRepository = new ReceiptRepository();
        // The receipt row is created only after the print call, so a print that throws never
        // reaches this step.
        ReceiptDto closedReceipt = receiptRepository.createEmptyReceipt(type);

        // Only non-empty headers are kept, in their original order; if both are empty, setHeaders
        // is never called.
        if (!StringUtils2.isEmpty(header1) || !StringUtils2.isEmpty(header2)) {
            List<String> headers = new ArrayList<>();
            if (!StringUtils2.isEmpty(header1)) {
                headers.add(header1);
            }
            if (!StringUtils2.isEmpty(header2)) {
                headers.add(header2);
            }
            closedReceipt.setHeaders(headers);
        }

        closedReceipt.setCashAmount(amount);
        closedReceipt.setTotalAmount(amount);
        // The register info must exist for kkmId or this line throws a NullPointerException. The
        // stored id is the model and number joined by a space, e.g. model "X" and number 123 give
        // "X 123".
        closedReceipt.setKkmId(kkmInfoDto.getModel() + " " + kkmInfoDto.getKkmNumber());

        closedReceipt.setStatusAndTime(ReceiptDtoStatus.CLOSED);
        // A missing document number is stored as "-" instead of null.
        closedReceipt.setReceiptNumber((receiptInfo.getDocNumber() != null) ? receiptInfo.getDocNumber().toString() : "-");
        closedReceipt.setShiftNumber(receiptInfo.getShiftNumber());

        receiptRepository.updateReceipt(closedReceipt);

        // The notification runs after updateReceipt and gets the saved row's id as a string.
        new ReceiptNotifyTask(String.valueOf(closedReceipt.getId())).execute();

        return null;
    }
}
