/*
 * Requests diagnostic information by sending the fixed two-byte payload 0x31, 9 under the
 * DIAGNOSTIC_INFO code, then parses the answer into a DiagnosticInfoResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import fiscal.response.DiagnosticInfoResponse;

public class DiagnosticInfoCommand extends HardwareCommand {

    public DiagnosticInfoCommand() {
        super(Command.DIAGNOSTIC_INFO);
    }

    @Override
    protected byte[] buildPayload() {
        return new byte[]{(byte)0x31, 9};
    }

    @Override
    public DiagnosticInfoResponse parseResponse(byte[] frame) {
        DiagnosticInfoResponse diagnosticInfoResponse = new DiagnosticInfoResponse();
        diagnosticInfoResponse.parseFrame(frame);
        return diagnosticInfoResponse;
    }
}
