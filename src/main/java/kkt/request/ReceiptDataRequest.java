/*
 * Requests one kind of receipt data chosen by a ReceiptDataRequestType, whose request number is
 * the only field, closed by separator 28.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptDataRequestType;

import app.afp.response.ReceiptDataResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ReceiptDataRequest extends FiscalRequest {

    private ReceiptDataRequestType requestType;

    public ReceiptDataRequest(ReceiptDataRequestType requestType) {
        super(Command.RECEIPT_DATA);
        this.requestType = requestType;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // A null requestType throws NullPointerException here, inside toBytes.
            os.write(BytesUtils.integerToBytes(requestType.getRequestNumber()));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public ReceiptDataResponse parseResponse(byte[] data) {
        // The requestType is also given to ReceiptDataResponse, so the response is created with
        // the same type that picked the number sent.
        ReceiptDataResponse response = new ReceiptDataResponse(requestType);
        response.parse(data);
        return response;
    }
}
