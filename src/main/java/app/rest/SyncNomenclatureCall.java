/*
 * Fetches one page of changed nomenclature, with every parameter read from the
 * SyncNomenclatureRequest when the call is built.
 */
package app.rest;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.SyncNomenclatureRequest;

import retrofit2.Call;

/**
 * One page of the nomenclature items changed in the cloud within the request's version range.
 */
public class SyncNomenclatureCall extends AbstractRequest2 {
    private SyncNomenclatureRequest request;

    public SyncNomenclatureCall(SyncNomenclatureRequest request) {
        super(false);
        this.request = request;
    }

    @Override
    protected Call createCall() {
        // A null trade object id picks the organization-wide overload; otherwise the trade object
        // id is added, narrowing the page to that object. Both overloads get the same begin/end
        // range, limit and offset.
        return request.getTradeObjectId() == null
                ? httpSource.httpServiceApi().syncNomenclature(request.getOrganizationId(), request.getBeginTsRange(),
                        request.getEndTsRange(), request.getLimit(), request.getOffset())
                : httpSource.httpServiceApi().syncNomenclature(request.getOrganizationId(), request.getTradeObjectId(),
                        request.getBeginTsRange(), request.getEndTsRange(), request.getLimit(), request.getOffset());
    }
}
