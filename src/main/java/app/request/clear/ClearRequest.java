package app.request.clear;

import app.request.AbstractRequest2;

import retrofit2.Call;

/**
 * Hides one nomenclature item in the cloud (it stays there, not visible).
 */
public class ClearRequest extends AbstractRequest2 {
    private Long id;

    public ClearRequest(Long id) {
        super(false);
        this.id = id;
    }

    @Override
    protected Call createCall() {
        // Only the id is sent.
        return httpSource.httpServiceApi().deleteNomenclature(id);
    }
}
