/*
 * Sends a cash deposit: a leading '0' byte is followed by the amount as two-decimal text, under
 * the DEPOSIT_AND_PAYOUT code that PayoutCommand uses with '1', and the reply is parsed into a
 * DepositAndPayoutResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.DepositAndPayoutResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;

public class DepositCommand extends HardwareCommand {
    private BigDecimal amount;

    public DepositCommand(BigDecimal amount) {
        super(Command.DEPOSIT_AND_PAYOUT);
        this.amount = amount;
    }

    @Override
    protected byte[] buildPayload() {
        // Locale.US keeps the separator a dot on any default locale, and "#0.00" gives at least
        // one integer digit and exactly two decimals, so 5 becomes "5.00" and 0.5 becomes "0.50".
        Format format = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        return new FrameBuilder()
                .addByte((byte) '0')
                .addBytes(HexUtil2.encodeField(format.format(amount)))
                .build();
    }

    @Override
    public DepositAndPayoutResponse parseResponse(byte[] frame) {
        DepositAndPayoutResponse depositAndPayoutResponse = new DepositAndPayoutResponse();
        depositAndPayoutResponse.parseFrame(frame);
        return depositAndPayoutResponse;
    }
}
