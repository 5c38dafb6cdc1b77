/*
 * Asks the register to print an X report and returns no value.
 */
package app.task;

import app.kkt.api.KkmDevice;

public class XReportPrintTask extends KktTask {

    @Override
    public Void process(KkmDevice device) {
        device.printXReport();
        return null;
    }
}
