/*
 * Reads the trailing info from the register whose id is passed to the base task and returns it
 * unchanged.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;

public class TrailingInfoTask extends KktTask {


    public TrailingInfoTask(String kktId) {
        super(kktId);
    }

    @Override
    public TrailingInfo process(KkmDevice kkmDevice) {
        return kkmDevice.getTrailingInfo();
    }
}
