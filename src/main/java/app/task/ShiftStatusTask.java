/*
 * Sets the register's date through setKktDate with the given date and enabled flag. The device's
 * boolean reply is returned wrapped in a BooleanResult whose value defaults to false.
 */
package app.task;

import java.util.Date;

import app.kkt.api.KkmDevice;

public class ShiftStatusTask extends KktTask {

    public static class BooleanResult {
        boolean value;

        public boolean value() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }

    private Date date;
    private boolean enabled;

    public ShiftStatusTask(String kkmId, Date date, boolean enabled) {
        super(kkmId);
        this.date = date;
        this.enabled = enabled;
    }

    @Override
    public BooleanResult process(KkmDevice device) {
        BooleanResult res = new BooleanResult();
        res.setValue(device.setKktDate(date, enabled));
        return res;
    }
}
