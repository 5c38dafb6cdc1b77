/*
 * Writes one fiscal attribute as two fields, its number and then its text value, each followed by
 * separator 28, and parses the reply into FiscalAttrResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.FiscalAttrResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FiscalAttrRequest extends FiscalRequest {

    private String attributeValue;

    private int attributeNumber;

    /**
     * The constructor takes the number first while the fields are assigned value first; only
     * encodeParams fixes the wire order, number before value.
     */
    public FiscalAttrRequest(int attributeNumber, String attributeValue) {
        super(Command.FISCAL_ATTR);
        this.attributeValue = attributeValue;
        this.attributeNumber = attributeNumber;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.integerToBytes(attributeNumber));
            os.write(28);
            os.write(BytesUtils.toCp866Bytes(this.attributeValue));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public FiscalAttrResponse parseResponse(byte[] data) {
        FiscalAttrResponse response = new FiscalAttrResponse();
        response.parse(data);
        return response;
    }
}
