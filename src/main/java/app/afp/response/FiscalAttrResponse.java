/*
 * Validates the FISCAL_ATTR reply via the base parse: framing, command code and error code;
 * returned fields are not stored anywhere.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#FISCAL_ATTR}
 */
public class FiscalAttrResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public FiscalAttrResponse() {
        super(Command.FISCAL_ATTR);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
