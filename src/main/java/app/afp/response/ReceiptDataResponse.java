/*
 * Stores the first field of the RECEIPT_DATA reply and labels it in toString according to the
 * request type supplied to the constructor.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptDataRequestType;

/**
 * Ответ на команду {@link Command#RECEIPT_DATA}
 */
public class ReceiptDataResponse extends CommandResponse {

    private String receiptData;

    private ReceiptDataRequestType requestType;

    public ReceiptDataResponse(ReceiptDataRequestType requestType) {
        super(Command.RECEIPT_DATA);
        this.requestType = requestType;
    }

    @Override
    protected void parseFields(String[] fields) {
        // No length check here: the reply must carry at least one field or the array access
        // throws.
        receiptData = fields[0];
    }

    public String getReceiptData() {
        return receiptData;
    }

    @Override
    public String toString() {
        // Only the two listed request types get a label; any other returns null.
        switch (requestType) {
            case COUNTERS_CURRENT_DOCUMENT:
                return "счетчики текущего документа: " + receiptData;
            case LAST_CLOSED_RECEIPT_DATA:
                return "данные по последнему закрытому чеку: " + receiptData;
            default:
                return null;
        }
    }
}
