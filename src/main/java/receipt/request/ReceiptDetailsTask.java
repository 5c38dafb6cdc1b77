/*
 * A request task that fetches one receipt's details by id through the shared HTTP service API,
 * with an optional progress display.
 */
package receipt.request;

import app.request.AbstractRequest2;

import retrofit2.Call;

// Получить подробную информацию по чеку.
public class ReceiptDetailsTask extends AbstractRequest2 {

    private Long receiptId;

    public ReceiptDetailsTask(boolean displayProgress, Long receiptId) {
        super(displayProgress);
        this.receiptId = receiptId;
    }

    @Override
    protected Call createCall() {
        // receiptId is a boxed Long and is forwarded without any checks.
        return AbstractRequest2.services.httpServiceApi().getReceiptDetails(receiptId);
    }
}
