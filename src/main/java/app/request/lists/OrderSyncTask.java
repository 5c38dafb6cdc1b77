/*
 * Requests, in one unpaged call, the online order containers of the given trade objects of an
 * organization.
 */
package app.request.lists;

import app.request.AbstractRequest2;

import java.util.List;

import retrofit2.Call;

/**
 * The online orders, with their details, of the organization's trade objects.
 */
public class OrderSyncTask extends AbstractRequest2 {
    private String organizationId;
    private List tradeObjectIds;

    public OrderSyncTask(boolean showProgress, String organizationId, List tradeObjectIds) {
        // The flag comes from the caller and goes to AbstractRequest2 unchanged, where most
        // requests here pass a fixed false.
        super(showProgress);
        this.organizationId = organizationId;
        this.tradeObjectIds = tradeObjectIds;
    }

    @Override
    protected Call createCall() {
        return httpSource.httpServiceApi().getOrganizationOnlineOrderContainerList(organizationId, tradeObjectIds);
    }
}
