package app.request;

import retrofit2.Call;

/**
 * Hides the whole nomenclature of the organization in the cloud.
 */
public class SessionCloseRequest extends AbstractRequest2 {
    private String organizationId;

    public SessionCloseRequest(String organizationId) {
        super(true);
        this.organizationId = organizationId;
    }

    @Override
    protected Call createCall() {
        // Works on the whole organization in one call, with no per-item ids.
        return httpSource.httpServiceApi().deleteNomenclatureList(organizationId);
    }
}
