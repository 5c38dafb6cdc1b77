/*
 * Fetches one receipt's details by id through ReceiptDetailsTask and wraps the ReceiptContainer it
 * returns in a ReceiptResult.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptContainer;

import receipt.request.ReceiptDetailsTask;

public class ReceiptFetchTask extends BaseTask {

    public static class ReceiptResult extends KktTask.Result2 {

        public ReceiptResult(ReceiptContainer value) {
            super(value);
        }
    }

    private Long receiptId;

    public ReceiptFetchTask(boolean silent, Long receiptId) {
        super(silent);
        this.receiptId = receiptId;
    }

    @Override
    public ReceiptResult execute() {
        // The inner request always gets false as its first argument, whatever silent value this
        // task was given.
        return new ReceiptResult(
                (ReceiptContainer) new ReceiptDetailsTask(false, receiptId).execute2()
        );
    }
}
