/*
 * Writes trailing info to the register with the given id. It returns a shared marker instance
 * because nothing is read back from the device.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;

public class SetTrailingTask extends KktTask {
    private TrailingInfo trailingInfo;

    public SetTrailingTask(String kktId, TrailingInfo trailingInfo) {
        super(kktId);
        this.trailingInfo = trailingInfo;
    }

    @Override
    public TrailingResult process(KkmDevice kmDevice) {
        kmDevice.setTrailingInfo(trailingInfo);
        return TrailingResult.instance;
    }

    public static class TrailingResult {
        public static final TrailingResult instance = new TrailingResult();

        private TrailingResult() {
        }
    }
}
