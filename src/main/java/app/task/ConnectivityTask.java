/*
 * Cancels any open receipt on the register and returns a shared empty result as success. In cloud
 * mode the cancel always runs. In other modes the shift must be open first, and a closed shift
 * fails with a localized error.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;
import com.melrinia.cashdesk.mobile.application.App;

public class ConnectivityTask extends KktTask {
  public static class ConnectivityResult {
    private ConnectivityResult() {
    }

    /**
     * A single shared instance, so every successful call returns the same object.
     */
    public static ConnectivityResult instance = new ConnectivityResult();
  }

  @Override
  public ConnectivityResult process(KkmDevice kkmDevice) {
    try {
      if (StringUtils2.isCloudMode()) {
        kkmDevice.cancelReceipt();
      } else {
        // The shift is checked before cancelling, so on a closed shift cancelReceipt is never
        // called.
        if (!kkmDevice.getShiftState().isOpen()) {
          throw new Exception(App.getInstance().getString(R.string.ERROR_SHIFT_CLOSED));
        } else {
          kkmDevice.cancelReceipt();
        }
      }
      return ConnectivityResult.instance;
    } catch (Throwable e) {
      // Any failure, checked or not, reaches the caller of process as the same exception.
      throw sneakyThrow(e);
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
