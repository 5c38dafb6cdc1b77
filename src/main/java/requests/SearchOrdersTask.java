package requests;

import app.request.AbstractRequest2;

import java.util.List;

import retrofit2.Call;

/**
 * Online orders, with their details, of the organization's trade objects whose web shop number
 * (external id) is the query.
 */
public class SearchOrdersTask extends AbstractRequest2 {
    private String organizationId;
    private List<String> tradeObjectIds;
    private String query;

    public SearchOrdersTask(String organizationId, List<String> tradeObjectIds, String query) {
        super(true);
        this.organizationId = organizationId;
        this.tradeObjectIds = tradeObjectIds;
        this.query = query;
    }

    @Override
    protected Call createCall() {
        // All three values go to the server as given; nothing is checked, trimmed or dropped here.
        return httpSource.httpServiceApi().getOrganizationOnlineOrderContainerList(organizationId, tradeObjectIds, query);
    }
}
