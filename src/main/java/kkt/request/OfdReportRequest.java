/*
 * Sends the OFD_REPORT command with no parameters and returns the reply parsed by
 * OfdReportResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.OfdReportResponse;

public class OfdReportRequest extends FiscalRequest {

    public OfdReportRequest() {
        super(Command.OFD_REPORT);
    }

    @Override
    protected byte[] encodeParams() {
        // A null parameter block leaves nothing between the command code and ETX in the frame.
        return null;
    }

    @Override
    public OfdReportResponse parseResponse(byte[] data) {
        OfdReportResponse response = new OfdReportResponse();
        response.parse(data);
        return response;
    }
}
