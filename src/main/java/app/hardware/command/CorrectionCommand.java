/*
 * Builds a correction request from values that setters supply after construction. buildPayload
 * writes the operation type as one digit byte, then seven amounts, each passed through
 * HexUtil2.formatAmount and encodeField. Every setter call must happen before
 * HardwareCommand.buildFrame, because buildFrame calls buildPayload, and the reply is parsed into
 * a CorrectionResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.CorrectionResponse;

import java.math.BigDecimal;

public class CorrectionCommand extends HardwareCommand {
    private int operationType;
    private BigDecimal amount;
    /**
     * Every amount except amount starts at zero, so an unset total still produces a field, but
     * amount has no default and must be set.
     */
    private BigDecimal total = BigDecimal.ZERO;
    private BigDecimal tax = BigDecimal.ZERO;

    private BigDecimal discount = BigDecimal.ZERO;
    private BigDecimal sum = BigDecimal.ZERO;
    private BigDecimal cash = BigDecimal.ZERO;
    private BigDecimal card = BigDecimal.ZERO;

    public CorrectionCommand() {
        super(Command.CORRECTION);
    }

    @Override
    protected byte[] buildPayload() {
        // Adding 48 turns operationType 0 to 9 into the ASCII digits '0' to '9', so 2 becomes '2'.
        // The amounts follow in the order amount, discount, tax, total, sum, cash, card, which
        // differs from the order the fields are declared in.
        return new FrameBuilder()
                .addByte((byte) (48 + operationType))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(amount)))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(discount)))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(tax)))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(total)))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(sum)))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(cash)))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(card)))
                .build();
    }

    @Override
    public CorrectionResponse parseResponse(byte[] frame) {
        CorrectionResponse correctionResponse = new CorrectionResponse();
        correctionResponse.parseFrame(frame);
        return correctionResponse;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public void setCard(BigDecimal card) {
        this.card = card;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }
}
