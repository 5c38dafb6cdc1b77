/*
 * Builds the call that fetches the organization's contractor list, given only the organization id.
 */
package app.rest;

import app.request.AbstractRequest2;

import retrofit2.Call;

/**
 * All contractors of the organization.
 */
public class SyncContractorsCall extends AbstractRequest2 {
    private String organizationId;

    public SyncContractorsCall(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected Call createCall() {
        return httpSource.httpServiceApi().syncContractors(organizationId);
    }
}
