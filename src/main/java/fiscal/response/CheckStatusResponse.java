/*
 * Reads the printing device's status reply. It decodes three integer codes for fiscal state,
 * printer state and shift state, then two decimal cash amounts, one per field, after
 * PortResponse.parseFrame has checked the frame.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.math.BigDecimal;
import java.util.List;

/**
 * Запросить статус печатающего устройства
 *
 */
public class CheckStatusResponse extends PortResponse {

    private int fiscalStatus;
    private int printerStatus;
    private int shiftState;
    private BigDecimal cashIn;
    private BigDecimal cashOut;

    public CheckStatusResponse() {
        super(Command.CHECK_STATUS);
    }

    /**
     * Fields are positional, 0 to 4. A missing field throws IndexOutOfBoundsException, and
     * non-numeric text throws NumberFormatException from Integer.valueOf or BigDecimal.
     */
    @Override
    protected void parseFields(List<byte[]> fields) {
        fiscalStatus = Integer.valueOf(HexUtil2.decodeString(fields.get(0)));
        printerStatus = Integer.valueOf(HexUtil2.decodeString(fields.get(1)));
        shiftState = Integer.valueOf(HexUtil2.decodeString(fields.get(2)));
        cashIn = new BigDecimal(HexUtil2.decodeString(fields.get(3)));
        cashOut = new BigDecimal(HexUtil2.decodeString(fields.get(4)));
    }
    
    public int getFiscalStatus() {
        return fiscalStatus;
    }

    public int getShiftState() {
        return shiftState;
    }
}
