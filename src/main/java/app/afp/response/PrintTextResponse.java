/*
 * Parses the PRINT_TEXT reply purely to confirm success: framing, command code and error code are
 * checked, fields dropped.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#PRINT_TEXT}
 */
public class PrintTextResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public PrintTextResponse() {
        super(Command.PRINT_TEXT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
