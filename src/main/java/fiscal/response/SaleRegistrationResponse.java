/*
 * Parses the sale or return registration reply, storing the record number decoded from field 0.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

/**
 * Регистрация продажи/возврата
 *
 */
public class SaleRegistrationResponse extends PortResponse {

    private int recordNumber;

    public SaleRegistrationResponse() {
        super(Command.SALE_REGISTRATION);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // Non-numeric text throws NumberFormatException, and a missing field throws
        // IndexOutOfBoundsException.
        recordNumber = Integer.valueOf(HexUtil2.decodeString(fields.get(0)));
    }

}
