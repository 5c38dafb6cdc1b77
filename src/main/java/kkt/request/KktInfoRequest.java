/*
 * Asks the device for one kind of information selected by a KktInfoRequestType, sending that
 * type's request number as the only field, followed by separator 28.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.KktInfoRequestType;

import app.afp.response.KktInfoResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KktInfoRequest extends FiscalRequest {

    private KktInfoRequestType requestType;

    public KktInfoRequest(KktInfoRequestType requestType) {
        super(Command.KKT_INFO);
        this.requestType = requestType;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.integerToBytes(requestType.getRequestNumber()));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public KktInfoResponse parseResponse(byte[] data) {
        // The same requestType that picked the request number is handed to the KktInfoResponse
        // constructor, tying the reply object to the query that produced it.
        KktInfoResponse response = new KktInfoResponse(requestType);
        response.parse(data);
        return response;
    }
}
