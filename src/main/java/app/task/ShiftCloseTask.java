/*
 * Calls resetDevice on the register and returns no result.
 */
package app.task;

import app.kkt.api.KkmDevice;

public class ShiftCloseTask extends KktTask {
  @Override
  public Void process(KkmDevice kkmDevice) {
    kkmDevice.resetDevice();
    return null;
  }
}
