/*
 * Reads KktParametersInfo from the current register; the posted event is the Result2 wrapper that
 * KktTask builds.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;

public class KktParametersTask extends KktTask {

    public KktParametersTask() {
        super();
    }

    @Override
    public KktParametersInfo process(KkmDevice printer) {
        return printer.getParameters();
    }
}
