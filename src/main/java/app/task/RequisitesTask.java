/*
 * Reads the additional requisites from the register chosen by kkmId and returns the device's
 * object as the task result.
 */
package app.task;

import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;

import app.kkt.api.KkmDevice;

public class RequisitesTask extends KktTask {

    public RequisitesTask(String kkmId) {
        super(kkmId);
    }

    @Override
    public AdditionalRequisites process(KkmDevice device) {
        return device.getAdditionalRequisites();
    }
}
