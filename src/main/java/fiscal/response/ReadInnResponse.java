/*
 * Reads the INN reply, keeping the first data field as decoded text rather than converting it to a
 * number.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

/**
 * Считать ИНН
 *
 */
public class ReadInnResponse extends PortResponse {
    
    private String innValue;

    public ReadInnResponse() {
        super(Command.READ_INN);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // A reply without data fields throws IndexOutOfBoundsException here.
        innValue = HexUtil2.decodeString(fields.get(0));
    }

    public String getInnValue() {
        return innValue;
    }
    
}
