/*
 * Holds the optional text result of a programming command, taken from the first data field when
 * one exists.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.util.List;

/**
 * Функции программирования
 *
 */
public class ProgrammingResponse extends PortResponse {

    private String programmingResult;

    public ProgrammingResponse() {
        super(Command.PROGRAMMING);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        // An empty field list is accepted and leaves programmingResult null, unlike the replies
        // here that require field 0.
        if (fields.size() > 0) {
            programmingResult = HexUtil2.decodeString(fields.get(0));
        }
    }

    public String getProgrammingResult() {
        return programmingResult;
    }
}
