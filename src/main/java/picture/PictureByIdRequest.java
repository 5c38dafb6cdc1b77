/*
 * Builds the call that fetches one picture by id; the string id is parsed when the call is
 * created, so a non-numeric id throws there.
 */
package picture;

import app.request.AbstractRequest2;

import retrofit2.Call;

public class PictureByIdRequest extends AbstractRequest2 {

    private String pictureId;

    public PictureByIdRequest(String pictureId) {
        super(false);
        this.pictureId = pictureId;
    }

    @Override
    protected Call createCall() {
        return AbstractRequest2.services.httpServiceApi().getPictureById(Long.valueOf(this.pictureId));
    }
}
