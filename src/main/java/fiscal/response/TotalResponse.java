/*
 * Reads a check total as a BigDecimal from field 1, using the marker in field 0 to give refunds a
 * negative sign.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class TotalResponse extends PortResponse {

    private BigDecimal totalAmount;

    public TotalResponse() {
        super(Command.TOTAL);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        totalAmount = new BigDecimal(HexUtil2.decodeString(fields.get(1)));
        // признак "D" делает положительную сумму отрицательной
        final boolean isRefund = HexUtil2.decodeString(fields.get(0)).equals("D");
        // The marker must equal "D" exactly, including case. For "D" and "150.00" the total
        // becomes -150.00, while zero or an already negative amount is left unchanged.
        if (isRefund && (totalAmount.compareTo(new BigDecimal(BigInteger.ZERO))) > 0) {
            totalAmount = totalAmount.negate();
        }
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

}
