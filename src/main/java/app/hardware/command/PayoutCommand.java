/*
 * Sends a cash payout: the byte '1' is followed by the amount as two-decimal text, under the
 * DEPOSIT_AND_PAYOUT code that DepositCommand uses with '0', and the reply becomes a
 * DepositAndPayoutDetailResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.DepositAndPayoutDetailResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;

public class PayoutCommand extends HardwareCommand {
    private BigDecimal amount;

    public PayoutCommand(BigDecimal amount) {
        super(Command.DEPOSIT_AND_PAYOUT);
        this.amount = amount;
    }

    @Override
    protected byte[] buildPayload() {
        // With Locale.US and "#0.00", 1234.5 is written as "1234.50" with a dot and no grouping,
        // and a null amount makes format throw IllegalArgumentException.
        Format format = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        return new FrameBuilder()
                .addByte((byte) '1')
                .addBytes(HexUtil2.encodeField(format.format(amount)))
                .build();
    }

    @Override
    public DepositAndPayoutDetailResponse parseResponse(byte[] frame) {
        DepositAndPayoutDetailResponse depositAndPayoutDetailResponse = new DepositAndPayoutDetailResponse();
        depositAndPayoutDetailResponse.parseFrame(frame);
        return depositAndPayoutDetailResponse;
    }
}
