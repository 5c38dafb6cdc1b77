/*
 * Prints an AtolReport on the register chosen by kkmId. Printing happens only when the device
 * passed in is an AtolKktDriver; any other device is skipped silently.
 */
package app.task;

import com.melrinia.cashdesk.mobile.models.AtolReport;

import app.kkt.api.KkmDevice;
import app.xml.AtolKktDriver;

public class AtolReportPrintTask extends KktTask {
    private AtolReport report;

    public AtolReportPrintTask(String kkmId, AtolReport report) {
        super(kkmId);
        this.report = report;
    }

    @Override
    public Void process(KkmDevice device) {
        if (device instanceof AtolKktDriver) {
            ((AtolKktDriver) device).printReport(report);
        }
        return null;
    }
}
