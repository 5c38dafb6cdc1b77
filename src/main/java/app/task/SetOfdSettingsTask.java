/*
 * Writes OFD settings to the register with the given id.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;

public class SetOfdSettingsTask extends KktTask {

    private OfdSettings settings;

    public SetOfdSettingsTask(String kktId, OfdSettings settings) {
        super(kktId);
        this.settings = settings;
    }

    @Override
    public OfdSettings process(KkmDevice kmDevice) {
        kmDevice.setOfdSettings(settings);
        // Returns the settings that were sent, not a fresh read from the device.
        return settings;
    }
}
