/*
 * Holds the reply to the shift-state command. parseFields reads the first three fields into an
 * open flag, a shift number and a receipt number, and the getters expose them. Until parsing runs,
 * they stay false and zero.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class ShiftStateResponse extends CommandResponse {

    private boolean open;
    private long shiftNumber;
    private long receiptNumber;

    public ShiftStateResponse() {
        super(Command.SHIFT_STATE);
    }

    @Override
    protected void parseFields(String[] fields) {
        // Only the value 1 counts as open; any other number means closed. A missing or non-numeric
        // field throws.
        open = Integer.parseInt(fields[0]) == 1;
        shiftNumber = Long.parseLong(fields[1]);
        receiptNumber = Long.parseLong(fields[2]);
    }

    public long getReceiptNumber() {
        return receiptNumber;
    }

    public long getShiftNumber() {
        return shiftNumber;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "ShiftStateResponse{" +
                "open=" + open +
                ", shiftNumber=" + shiftNumber +
                ", receiptNumber=" + receiptNumber +
                '}';
    }

}
