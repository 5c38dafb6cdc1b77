/*
 * Reply to READ_PARAMETERS for one FiscalParameter, which must be set beforehand with
 * setParameter. readPayload reads a 2-byte tag that must match the parameter's tag, then a 2-byte
 * length, and lets the parameter parse its own value of that length from the stream.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import codec.BinaryUtils;
import fiscal2.FiscalParameter;
import app.exception3.ProtocolException;

import java.io.ByteArrayInputStream;

public class ReadParametersResponse extends AbstractCommandResponse {

    /**
     * Must be set before parse; if it is null, readPayload throws NullPointerException at the tag
     * check.
     */
    private FiscalParameter parameter;


    public ReadParametersResponse() {
        super(Command.READ_PARAMETERS);
    }

    @Override
    protected void readPayload(long expectedLen, ByteArrayInputStream in) {
        long tag = BinaryUtils.readLittleEndianLong(2, in);
        if (tag != parameter.getTag()) {
            throw new ProtocolException("Ответ с неизвестным номером параметра " + tag);
        }
        long len = BinaryUtils.readLittleEndianLong(2, in);
        parameter.parse(len, in);
    }

    public FiscalParameter getParameter() {
        return parameter;
    }

    public void setParameter(FiscalParameter parameter) {
        this.parameter = parameter;
    }

    @Override
    public String toString() {
        return "ReadParametersResponse{" +
            "parameter=" + parameter +
            '}';
    }
}
