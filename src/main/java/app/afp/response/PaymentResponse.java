/*
 * Validates the PAYMENT reply through the base parse; the device's reply fields are ignored by the
 * empty parseFields.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду: {@link Command#PAYMENT}
 */
public class PaymentResponse extends CommandResponse {

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public PaymentResponse() {
        super(Command.PAYMENT);
    }

    @Override
    protected void parseFields(String[] fields) {
    }
}
