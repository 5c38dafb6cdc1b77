package app.request.kkm;

import app.request.AbstractRequest2;

import retrofit2.Call;

/**
 * Registers (KKT) of the organization as the cloud lists them.
 */
public class KkmListRequest extends AbstractRequest2 {
    private String organizationId;

    public KkmListRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected Call createCall() {
        // The list is read as the cloud has it at call time.
        return httpSource.httpServiceApi().getOrganizationKkms(organizationId);
    }
}
