/*
 * Opens a shift on the cash register and returns no value.
 */
package app.task;

import app.kkt.api.KkmDevice;

public class ResetCashdeskTask extends KktTask{
    public ResetCashdeskTask() {
    }

    @Override
    public Void process(KkmDevice kmDevice) {
        kmDevice.openShift();
        return null;
    }
}
