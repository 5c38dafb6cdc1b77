/*
 * Loads two lists for the same filter and pins, one from OrderSyncTask and one from
 * ItemListRequest called with null and 1L. Both lists are returned together in a
 * ReceiptListsResult.
 */
package app.task;

import java.util.List;

import app.request.lists.OrderSyncTask;
import app.request.lists.ItemListRequest;

public class ReceiptListTask2 extends BaseTask {

    public static class ReceiptListsResult {
        List primaryItems;
        List secondaryItems;

        /**
         * primaryItems() returns the field filled by setSecondaryItems, which in execute is the
         * ItemListRequest list; secondaryItems() likewise returns the OrderSyncTask list.
         */
        public List primaryItems() {
            return secondaryItems;
        }

        public List secondaryItems() {
            return primaryItems;
        }

        public void setSecondaryItems(List secondaryItems) {
            this.secondaryItems = secondaryItems;
        }

        public void setPrimaryItems(List primaryItems) {
            this.primaryItems = primaryItems;
        }
    }

    private String filter;
    private List docsPins;

    public ReceiptListTask2(boolean silent, String filter, List docsPins) {
        super(silent);
        this.filter = filter;
        this.docsPins = docsPins;
    }

    @Override
    public ReceiptListsResult execute() {
        ReceiptListsResult result = new ReceiptListsResult();
        // The two requests run one after the other, so if the first one throws, the second never
        // runs.
        result.setPrimaryItems((List) new OrderSyncTask(false, filter, docsPins).execute2());
        result.setSecondaryItems((List) new ItemListRequest(filter, docsPins, null, 1L).execute2());
        return result;
    }
}
