/*
 * Turns a three-flag status reply into booleans for paper, open session and error; the reply is
 * matched against the OFD_OPERATIONS command code.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

/**
 * Статус связи с ОФД
 *
 */
public class OfdStatusResponse extends PortResponse {

    private boolean hasPaper;
    private boolean sessionOpen;
    private boolean hasError;

    public OfdStatusResponse() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // Each flag is true only when its field decodes to exactly 1; 0, 2 or any other number
        // gives false.
        hasPaper = Integer.valueOf(HexUtil2.decodeString(fields.get(0))) == 1;
        sessionOpen = Integer.valueOf(HexUtil2.decodeString(fields.get(1))) == 1;
        hasError = Integer.valueOf(HexUtil2.decodeString(fields.get(2))) == 1;
    }

    /**
     * Готовность к работе
     */
    public boolean isReady() {
        // Returns true only if all three conditions hold; fields "1", "1", "0" give true.
        return (hasPaper
                && sessionOpen
                && !hasError);
    }
}
