/*
 * Holds the reply to closing a fiscal check: check number, shift number, fiscal sign, document
 * number and record count. They are read in that fixed order from the frame's fields once
 * PortResponse.parseFrame has validated the frame.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

public class CloseFiscalCheckResponse extends PortResponse {

    private int checkNumber;
    private int shiftNumber;
    private String fiscalSign;
    private int documentNumber;
    private int recordCount;

    public CloseFiscalCheckResponse() {
        super(Command.CLOSE_FISCAL_CHECK);
    }

    /**
     * The fiscal sign at index 2 is kept as decoded text, unlike the other four fields, which must
     * parse as int or Integer.valueOf throws NumberFormatException.
     */
    @Override
    protected void parseFields(List<byte[]> fields) {
        checkNumber = Integer.valueOf(HexUtil2.decodeString(fields.get(0)));
        shiftNumber = Integer.valueOf(HexUtil2.decodeString(fields.get(1)));
        fiscalSign = HexUtil2.decodeString(fields.get(2));
        documentNumber = Integer.valueOf(HexUtil2.decodeString(fields.get(3)));
        recordCount = Integer.valueOf(HexUtil2.decodeString(fields.get(4)));
    }

    public int getCheckNumber() {
        return checkNumber;
    }

    public int getDocumentNumber() {
        return documentNumber;
    }

    public String getFiscalSign() {
        return fiscalSign;
    }

    public int getShiftNumber() {
        return shiftNumber;
    }

    public int getRecordCount() {
        return recordCount;
    }

}
