/*
 * Sends the set-tax-type command with the tax type as its single integer field, followed by
 * separator 28, and returns the reply parsed by SetTaxTypeResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.SetTaxTypeResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetTaxTypeRequest extends FiscalRequest {

    private int taxType;

    public SetTaxTypeRequest(int taxType) {
        super(Command.SET_TAX_TYPE);
        this.taxType = taxType;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // No range check is done here; the value goes straight to integerToBytes.
            os.write(BytesUtils.integerToBytes(taxType));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public SetTaxTypeResponse parseResponse(byte[] data) {
        SetTaxTypeResponse response = new SetTaxTypeResponse();
        response.parse(data);
        return response;
    }
}
