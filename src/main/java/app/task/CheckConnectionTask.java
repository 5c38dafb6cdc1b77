/*
 * Checks whether a configured scale answers a connection attempt. It builds a driver for the given
 * config and starts an asynchronous connect. It then polls for the callback's answer for about
 * five seconds, disconnects, and reports the outcome together with the config that was tested.
 */
package app.task;

import app.scale.UsbScaleDriver;
import com.melrinia.cashdesk.mobile.application.App;
import lombok.SneakyThrows;
import com.melrinia.cashdesk.mobile.R;
import scales.driver.ConnectionCallback;
import scales.driver.ScalesConfig;
import scales.driver.ScalesDriverFactory;

public class CheckConnectionTask extends BaseTask {

    /**
     * Tri-state result shared by the callback and the polling loop: null means no answer yet. It
     * is volatile so the loop sees the callback's write.
     */
    private volatile Boolean connected;

    private ScalesConfig device;

    public CheckConnectionTask(ScalesConfig deviceKey) {
        super(true, App.getInstance().getString(R.string.connection_check_progress));
        this.device = deviceKey;
    }

    @Override
    @SneakyThrows
    public CheckResult execute() {
        final UsbScaleDriver driver = ScalesDriverFactory.create(device);
        // No driver could be made for this config, so the task reports failure without connecting.
        if (driver == null) return new CheckResult(false, device);
        // Reset before connecting so that a value from an earlier run of this instance is not
        // taken as the new answer.
        connected = null;
        driver.connect(App.getInstance(), new ConnectionCallback() {
            @Override
            public void onConnectionResult(boolean success) {
                connected = success;
            }
        });
        int timeout = 0;
        // Polls once a second, at most five times. An answer that arrives after the loop ends is
        // ignored.
        while (connected == null && timeout < 5) {
            Thread.sleep(1000L);
            timeout++;
        }
        driver.disconnect();
        // No answer within the wait counts as not connected.
        return new CheckResult(connected != null ? connected : false, device);
    }

    public static class CheckResult {
        private boolean connected;

        private ScalesConfig device;

        public CheckResult(boolean connected, ScalesConfig device) {
            this.connected = connected;
            this.device = device;
        }

        public ScalesConfig getDevice() {
            return device;
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
