/*
 * Parses the cash deposit/payout reply, checked against the DEPOSIT_AND_PAYOUT command code, into
 * an incoming amount, an outgoing amount, a document number and a shift number taken from fields 0
 * to 3.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.math.BigDecimal;
import java.util.List;

/**
 * Внесение/выплата
 *
 */
public class DepositAndPayoutResponse extends PortResponse {

    private BigDecimal amountIn;
    private BigDecimal amountOut;
    private int documentNumber;
    private int shiftNumber;

    public DepositAndPayoutResponse() {
        super(Command.DEPOSIT_AND_PAYOUT);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // BigDecimal keeps the decimal text exactly, so "25.00" stays at scale 2; fields 2 and 3
        // must be plain integers or Integer.valueOf throws.
        amountIn = new BigDecimal(HexUtil2.decodeString(fields.get(0)));
        amountOut = new BigDecimal(HexUtil2.decodeString(fields.get(1)));
        // then the number of the cash document and of its shift
        documentNumber = Integer.valueOf(HexUtil2.decodeString(fields.get(2)));
        shiftNumber = Integer.valueOf(HexUtil2.decodeString(fields.get(3)));
    }

    public int getDocumentNumber() {
        return documentNumber;
    }

    public int getShiftNumber() {
        return shiftNumber;
    }

}
