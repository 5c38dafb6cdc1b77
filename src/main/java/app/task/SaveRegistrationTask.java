/*
 * Sends registration data to the cash register and returns an empty marker once the device call
 * has returned.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

public class SaveRegistrationTask extends KktTask {

    private KktRegistrationInfo registrationInfo;

    public SaveRegistrationTask(KktRegistrationInfo info) {
        this.registrationInfo = info;
    }

    @Override
    public EmptyResult process(KkmDevice kmDevice) {
        kmDevice.register(registrationInfo);
        return new EmptyResult();
    }

    /**
     * Carries no data; a new instance is made on each call.
     */
    public static class EmptyResult {
        public EmptyResult() {
        }
    }
}
