/*
 * Describes the X_REPORT request, which has no body, and wraps the device reply in an
 * XReportResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import pridanix.response.XReportResponse;

public class XReportCommand extends BaseCommand {

    public XReportCommand() {
        super(Command.X_REPORT);
    }

    @Override
    protected byte[] encodeBody() {
        // The command sends no body fields, so null is returned.
        return null;
    }

    @Override
    public XReportResponse parseResponse(byte[] data) {
        final XReportResponse result = new XReportResponse();
        result.parseResponse(data);
        return result;
    }

}
