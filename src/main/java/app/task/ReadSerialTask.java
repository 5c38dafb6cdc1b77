/*
 * Reads the device's version string and returns it wrapped as the serial result. No register id is
 * passed to the superclass here.
 */
package app.task;

import app.kkt.api.KkmDevice;

public class ReadSerialTask extends KktTask {
    @Override
    public SerialResult process(KkmDevice kmDevice) {
        return new SerialResult(kmDevice.getVersion());
    }

    public static class SerialResult {
        private String value;

        public SerialResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
