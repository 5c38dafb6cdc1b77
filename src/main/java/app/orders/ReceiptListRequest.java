package app.orders;

import app.request.AbstractRequest2;

import java.util.List;

import retrofit2.Call;

/**
 * One page of the issued and finished online orders of an organization's trade objects, newer
 * than none of those after the first order of the first page (ReceiptListTask, page by page).
 */
public class ReceiptListRequest extends AbstractRequest2 {

    /** The finished orders list shows pages of ten. */
    private static final long PAGE_SIZE = 10L;

    private final String organizationId;
    private final List<String> tradeObjectIds;
    private final Long firstOrderDate;
    private final Long pageNumber;

    public ReceiptListRequest(String organizationId, List tradeObjectIds, Long firstOrderDate, Long pageNumber) {
        super(false);
        this.organizationId = organizationId;
        this.tradeObjectIds = tradeObjectIds;
        this.firstOrderDate = firstOrderDate;
        this.pageNumber = pageNumber;
    }

    @Override
    protected Call createCall() {
        // The fixed size is passed on, whereas ItemListRequest leaves it null.
        return appServices.httpServiceApi().getIssuedAndFinishedOrganizationOnlineOrderContainerList(
                organizationId, tradeObjectIds, firstOrderDate, pageNumber, PAGE_SIZE);
    }
}
