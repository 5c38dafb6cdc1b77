/*
 * Sends a cashier registration: the constructor stores the cashier and position strings,
 * buildPayload encodes them as two consecutive fields through HexUtil2.encodeField, and
 * parseResponse wraps the reply in a CashierRegistrationResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.CashierRegistrationResponse;

public class CashierRegistrationCommand extends HardwareCommand {
    private String cashier;
    private String position;

    public CashierRegistrationCommand(String cashier, String position) {
        super(Command.CASHIER_REGISTRATION);
        this.cashier = cashier;
        this.position = position;
    }

    @Override
    protected byte[] buildPayload() {
        // The cashier field must come before the position field, so the builder calls keep that
        // order.
        return new FrameBuilder().addBytes(HexUtil2.encodeField(cashier)).addBytes(HexUtil2.encodeField(position)).build();
    }

    @Override
    public CashierRegistrationResponse parseResponse(byte[] frame) {
        CashierRegistrationResponse cashierRegistrationResponse = new CashierRegistrationResponse();
        cashierRegistrationResponse.parseFrame(frame);
        return cashierRegistrationResponse;
    }
}
