/*
 * Parses the reply to ADD_NOMENCLATURE: the base parse checks framing, command code and error
 * code, and any returned fields are ignored.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду {@link Command#ADD_NOMENCLATURE}
 */
public class AddNomenclatureResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public AddNomenclatureResponse() {
        super(Command.ADD_NOMENCLATURE);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
