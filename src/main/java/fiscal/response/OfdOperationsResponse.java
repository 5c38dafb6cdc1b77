/*
 * Parses an OFD operations reply into a text field and two integers, a count and a limit, read
 * from fields 0 to 2.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

/**
 * Операции ОФД
 *
 */
public class OfdOperationsResponse extends PortResponse {

    private String operationText;
    private int operationCount;
    private int operationLimit;

    public OfdOperationsResponse() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        operationText = HexUtil2.decodeString(fields.get(0));
        // Both numbers must be plain decimal text. Otherwise Integer.valueOf throws
        // NumberFormatException and aborts the parse before operationLimit is set.
        operationCount = Integer.valueOf(HexUtil2.decodeString(fields.get(1)));
        operationLimit = Integer.valueOf(HexUtil2.decodeString(fields.get(2)));
    }

    public String getOperationText() {
        return operationText;
    }

    public int getOperationCount() {
        return operationCount;
    }

    public int getOperationLimit() {
        return operationLimit;
    }
}
