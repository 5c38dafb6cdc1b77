/*
 * Parses the CUSTOMER_ADDRESS reply only for validation: framing, command code and error code are
 * checked by the base class, fields ignored.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#CUSTOMER_ADDRESS}
 */
public class CustomerAddressResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public CustomerAddressResponse() {
        super(Command.CUSTOMER_ADDRESS);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
