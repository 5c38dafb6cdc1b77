/*
 * Registers a check total: the payment type is sent as one digit byte and the sum as two-decimal
 * text, and the reply is parsed into a TotalResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.TotalResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;

public class TotalCommand extends HardwareCommand {
    private int paymentType;
    private BigDecimal sum;

    /**
     * Регистрация итога чека
     * @param paymentType тип оплаты
     */
    public TotalCommand(int paymentType, BigDecimal sum) {
        super(Command.TOTAL);
        this.paymentType = paymentType;
        this.sum = sum;
    }

    @Override
    protected byte[] buildPayload() {
        // "##0.00" with Locale.US behaves like "#0.00", so 150 becomes "150.00" and 0.5 becomes
        // "0.50", always with a dot, and paymentType 1 becomes the byte '1'.
        Format sumFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
        return new FrameBuilder()
                .addByte((byte)(0x30 + paymentType)) //тип оплаты
                .addBytes(HexUtil2.encodeField(sumFormat.format(sum)))
                .build();
    }

    @Override
    public TotalResponse parseResponse(byte[] frame) {
        TotalResponse totalResponse = new TotalResponse();
        totalResponse.parseFrame(frame);
        return totalResponse;
    }
}
