/*
 * Validates the SET_TAX_TYPE reply via the base parse (framing, command code, error code); its
 * fields carry nothing that is stored.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду {@link Command#SET_TAX_TYPE}
 */
public class SetTaxTypeResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public SetTaxTypeResponse() {
        super(Command.SET_TAX_TYPE);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
