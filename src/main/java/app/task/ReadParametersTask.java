package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;

public class ReadParametersTask extends KktTask {

    private KktParametersInfo parameters;

    /**
     * Despite the name, the task writes parameters before reading them.
     */
    public ReadParametersTask(KktParametersInfo parameters) {
        this.parameters = parameters;
    }

    @Override
    public KktParametersInfo process(KkmDevice kmDevice) {
        kmDevice.setParameters(parameters);
        // apply the parameters, then read them back from the device
        return kmDevice.getParameters();
    }
}
