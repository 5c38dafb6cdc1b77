/*
 * Holds the reply to the status-flags command. parseFields stores two integers: a flag bitmask and
 * a state value. describeFlags turns any bitmask it is given into Russian text, one line per
 * recognised bit.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import java.util.BitSet;

public class StatusFlagsResponse extends CommandResponse {

    private int flags;
    private int state;

    public StatusFlagsResponse() {
        super(Command.STATUS_FLAGS);
    }

    @Override
    protected void parseFields(String[] fields) {
        flags = Integer.parseInt(fields[0]);
        state = Integer.parseInt(fields[1]);
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Works on its argument, not on the stored field, so callers pass getFlags() or any other
     * mask.
     */
    public String describeFlags(int flags) {
        // Bit 0 is the lowest bit. For example, flags 5 sets bits 0 and 2 and yields two lines.
        // Bits above 5 add nothing.
        BitSet bs = BitSet.valueOf(new long[] {flags});
        StringBuilder res = new StringBuilder();
        if (bs.get(0)) {
            res.append("Не была вызвана функция «Начало работы»\n");
        }
        if (bs.get(1)) {
            res.append("Нефискальный режим\n");
        }
        if (bs.get(2)) {
            res.append("Смена открыта\n");
        }
        if (bs.get(3)) {
            res.append("Смена больше 24 часов\n");
        }
        if (bs.get(4)) {
            res.append("ФН подключён\n");
        }
        if (bs.get(5)) {
            res.append("Архив ФН закрыт\n");
        }
        // trim drops the newline after the last line and returns an empty string when no bit
        // matches.
        return res.toString().trim();
    }

}
