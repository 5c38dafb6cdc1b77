/*
 * A request task that loads the receipt list for the current organization over a date range. The
 * list is limited to the trade objects that the local link table ties to the current user within
 * that organization.
 */
package receipt.request;

import com.melrinia.cashdesk.mobile.application.App;

import app.db.UserTradeObjectLinkTable;
import app.request.AbstractRequest2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

// Получить список чеков.
public class ReceiptListTask extends AbstractRequest2 {

    private Long dateFrom;
    private Long dateTo;

    public ReceiptListTask(boolean displayProgress, Long dateFrom, Long dateTo) {
        super(displayProgress);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @Override
    protected Call createCall() {
        // Queries the link table on every call. A current user and a current organization must
        // both be set, because getId is called on each of them.
        final List<String> tradeObjectIds = new ArrayList<>(
                new UserTradeObjectLinkTable().getTradeObjectIdsByUserAndOrganization(
                        App.getInstance().getCurrentUser().getId(),
                        App.getInstance().getOrganization().getId()));
        // dateFrom and dateTo are nullable Longs and are forwarded unchanged, together with the
        // organization id read again from App.
        return AbstractRequest2.services.httpServiceApi().getReceiptList(
                App.getInstance().getOrganization().getId(), dateFrom, dateTo, tradeObjectIds);
    }
}
