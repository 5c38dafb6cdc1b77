/*
 * Sends one text field, the customer address converted by BytesUtils.toCp866Bytes and followed by
 * separator 28, under the customer-address command, and returns the reply parsed by
 * CustomerAddressResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.CustomerAddressResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CustomerAddressRequest extends FiscalRequest {

    private String customerAddress;

    public CustomerAddressRequest(String customerAddress) {
        super(Command.CUSTOMER_ADDRESS);
        this.customerAddress = customerAddress;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Encoding happens on each toBytes call, not in the constructor, so every call
            // re-encodes the same stored address.
            os.write(BytesUtils.toCp866Bytes(this.customerAddress));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public CustomerAddressResponse parseResponse(byte[] data) {
        CustomerAddressResponse response = new CustomerAddressResponse();
        response.parse(data);
        return response;
    }
}
