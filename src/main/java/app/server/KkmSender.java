package app.server;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;

import app.request.AbstractRequest2;
import retrofit2.Call;

/**
 * Sends the details of a register the back office already knows, under its id.
 */
public class KkmSender extends AbstractRequest2 {

    private final KkmInfoDto kkm;

    public KkmSender(KkmInfoDto kkm) {
        super(false);
        this.kkm = kkm;
    }

    @Override
    protected Call createCall() {
        // The register must already have an id from the back office, which is used in the path.
        return httpSource.httpServiceApi().updateKkm(Long.valueOf(kkm.getId()), kkm);
    }

    public void run() {
        execute2();
    }
}
