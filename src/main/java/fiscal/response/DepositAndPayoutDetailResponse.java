package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.math.BigDecimal;
import java.util.List;

/**
 * Внесение/выплата с детализацией
 *
 */
public class DepositAndPayoutDetailResponse extends PortResponse {

    private BigDecimal amountIn;
    private BigDecimal amountOut;

    /**
     * Uses the same command code as DepositAndPayoutResponse, so the two classes can parse the
     * same reply.
     */
    public DepositAndPayoutDetailResponse() {
        super(Command.DEPOSIT_AND_PAYOUT);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        amountIn = new BigDecimal(HexUtil2.decodeString(fields.get(0)));
        amountOut = new BigDecimal(HexUtil2.decodeString(fields.get(1)));
    }

}
