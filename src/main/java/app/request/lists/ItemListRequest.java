package app.request.lists;

import app.request.AbstractRequest2;

import java.util.List;

import retrofit2.Call;

/**
 * One page (from 1) of the issued and finished online orders of the organization's trade objects,
 * orders from firstOrderDate on (null: all).
 */
public class ItemListRequest extends AbstractRequest2 {
    private String organizationId;
    private List tradeObjectIds;
    private Long firstOrderDate;
    private Long pageNumber;

    public ItemListRequest(String organizationId, List tradeObjectIds, Long firstOrderDate, Long pageNumber) {
        super(false);
        this.organizationId = organizationId;
        this.tradeObjectIds = tradeObjectIds;
        this.firstOrderDate = firstOrderDate;
        this.pageNumber = pageNumber;
    }

    @Override
    protected Call createCall() {
        // The page size is passed as null, leaving the size to the server.
        return httpSource.httpServiceApi().getIssuedAndFinishedOrganizationOnlineOrderContainerList(
                organizationId, tradeObjectIds, firstOrderDate, pageNumber, null);
    }
}
