/*
 * Re-registers the cash register with the given registration data and returns no value.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

public class SetKktInfoTask extends KktTask {

    private KktRegistrationInfo info;

    public SetKktInfoTask(KktRegistrationInfo info) {
        this.info = info;
    }

    @Override
    public Void process(KkmDevice kmDevice) {
        kmDevice.reRegister(info);
        return null;
    }
}
