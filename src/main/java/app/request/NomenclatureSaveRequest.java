package app.request;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;

import retrofit2.Call;

/**
 * Saves the changes of an existing nomenclature item in the cloud.
 */
public class NomenclatureSaveRequest extends AbstractRequest2 {
    private NomenclatureDto nomenclature;

    public NomenclatureSaveRequest(NomenclatureDto nomenclature) {
        super(false);
        this.nomenclature = nomenclature;
    }

    @Override
    protected Call createCall() {
        // The item must already have an id, which is used both in the path and in the body.
        return httpSource.httpServiceApi().editNomenclature(nomenclature.getId(), nomenclature);
    }
}
