/*
 * Loads receipts for the fromId and toId bounds through ReceiptListTask. It keeps only those whose
 * fiscal document number or receipt number contains the search text.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.ReceiptDto;

import java.util.ArrayList;
import java.util.List;

import receipt.request.ReceiptListTask;

public class ReceiptSearchTask extends BaseTask {

    public static class ReceiptListResult extends KktTask.Result2 {

        public ReceiptListResult(List value) {
            super(value);
        }
    }

    private String searchText;
    private Long fromId;
    private Long toId;

    public ReceiptSearchTask(
            boolean silent,
            String searchText,
            Long fromId,
            Long toId
    ) {
        super(silent);

        this.searchText = searchText;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public ReceiptListResult execute() {

        List<ReceiptDto> receiptList = new ArrayList<>();

        List<ReceiptDto> receipts = (List<ReceiptDto>) new ReceiptListTask(false, fromId, toId).execute2();

        for (ReceiptDto dto : receipts) {
            // Matching is a case-sensitive substring test on either number. An empty searchText
            // matches every receipt with at least one non-null number. A null searchText throws a
            // NullPointerException as soon as a number is present.
            if ( (dto.getFiscalDocumentNumber() != null && dto.getFiscalDocumentNumber().toString().contains(searchText))
                    || (dto.getReceiptNumber() != null && dto.getReceiptNumber().contains(searchText)))
            receiptList.add(dto);
        }

        return new ReceiptListResult(receiptList);

    }
}
