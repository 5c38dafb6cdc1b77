package app.rest;

import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.ReferencesDto;

import retrofit2.Call;

/**
 * Units changed in the cloud since the unit date of the given references.
 */
public class SyncReferencesCall extends AbstractRequest2 {
    private ReferencesDto references;

    public SyncReferencesCall(ReferencesDto references) {
        super(false);
        this.references = references;
    }

    @Override
    protected Call createCall() {
        // Only the unit date is sent; the other fields of the references are not.
        return httpSource.httpServiceApi().syncReferences(references.getUnitDate());
    }
}
