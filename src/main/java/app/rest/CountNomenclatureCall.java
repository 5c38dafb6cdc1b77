package app.rest;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.CountNomenclatureRequest;

import retrofit2.Call;

/**
 * How many nomenclature items of the organization (or of one trade object) changed in the cloud
 * since the given version, and up to which version.
 */
public class CountNomenclatureCall extends AbstractRequest2 {
    private CountNomenclatureRequest request;

    public CountNomenclatureCall(CountNomenclatureRequest request) {
        super(false);
        this.request = request;
    }

    @Override
    protected Call createCall() {
        // A null trade object id selects the organization-wide count. Otherwise the count is
        // limited to that trade object.
        return request.getTradeObjectId() == null
                ? httpSource.httpServiceApi().countNomenclatureRefs(request.getOrganizationId(), request.getNomenclatureTs())
                : httpSource.httpServiceApi().countNomenclatureRefs(request.getOrganizationId(), request.getTradeObjectId(),
                        request.getNomenclatureTs());
    }
}
