/*
 * Applies additional requisites to the register with the given id.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;

public class SetRequisitesTask extends KktTask {
    private AdditionalRequisites requisites;

    public SetRequisitesTask(String kktId, AdditionalRequisites requisites) {
        super(kktId);
        this.requisites = requisites;
    }

    @Override
    public AdditionalRequisites process(KkmDevice kmDevice) {
        kmDevice.applyRequisites(requisites);
        // Reads the requisites back after applying them, so the result shows what the device holds
        // rather than the input.
        return kmDevice.getAdditionalRequisites();
    }

}
