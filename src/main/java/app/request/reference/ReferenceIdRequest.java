package app.request.reference;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.ReferenceRequest;

import retrofit2.Call;

/**
 * Adds a new nomenclature item to the cloud; the result is its new id.
 */
public class ReferenceIdRequest extends AbstractRequest2 {
    private ReferenceRequest request;

    public ReferenceIdRequest(ReferenceRequest request) {
        super(false);
        this.request = request;
    }

    @Override
    protected Call createCall() {
        // The new id comes back in the response, since the request carries none.
        return httpSource.httpServiceApi().addNomenclature(request);
    }
}
