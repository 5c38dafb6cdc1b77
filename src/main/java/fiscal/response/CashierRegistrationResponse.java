/*
 * Response for the cashier-registration command; only the frame checks in PortResponse.parseFrame
 * apply, because parseFields reads no data fields.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;

import java.util.List;

public class CashierRegistrationResponse extends PortResponse {

    public CashierRegistrationResponse() {
        super(Command.CASHIER_REGISTRATION);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {

    }

}
