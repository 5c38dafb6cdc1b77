/*
 * Registers one payment: the payment type, amount and a receipt reference are sent in that order,
 * each followed by separator 28, and the reply is parsed into PaymentResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.PaymentResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class PaymentRequest2 extends FiscalRequest {

    private final int paymentType;

    private final BigDecimal amount;

    private final String receiptRef;

    public PaymentRequest2(int paymentType, BigDecimal amount, String receiptRef) {
        super(Command.PAYMENT);
        this.paymentType = paymentType;
        this.amount = amount;
        this.receiptRef = receiptRef;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.integerToBytes(paymentType));
            os.write(28);
            // Unlike EntryPayCashRequest, which sends BigDecimal.toString text, the amount here
            // goes through BytesUtils.decimalToBytes, the same converter used for prices and sums
            // in the other requests.
            os.write(BytesUtils.decimalToBytes(amount));
            os.write(28);
            // The reference is sent as text through toCp866Bytes.
            os.write(BytesUtils.toCp866Bytes(receiptRef));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public PaymentResponse parseResponse(byte[] data) {
        PaymentResponse response = new PaymentResponse();
        response.parse(data);
        return response;
    }
}
