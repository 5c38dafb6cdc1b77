/*
 * Reads the OFD settings from the register with the given id and returns them as the device gives
 * them.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;

public class ReadOfdSettingsTask extends KktTask {

    public ReadOfdSettingsTask(String kktId) {
        super(kktId);
    }

    @Override
    public OfdSettings process(KkmDevice kmDevice) {
        return kmDevice.getOfdSettings();
    }
}
