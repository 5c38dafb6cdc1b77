package app.server;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;

import app.request.AbstractRequest2;
import retrofit2.Call;

/**
 * Adds a register to the organization in the back office; run() gives the id the back office gave
 * it.
 */
public class KkmSendTask extends AbstractRequest2 {

    private final KkmInfoDto kkm;

    public KkmSendTask(KkmInfoDto kkm) {
        super(false);
        this.kkm = kkm;
    }

    @Override
    protected Call createCall() {
        return httpSource.httpServiceApi().addKkm(kkm);
    }

    /**
     * The response body is cast to Long, so the call must return the new id as a Long.
     */
    public Long run() {
        return (Long) execute2();
    }
}
