/*
 * Accepts the PAYMENT reply; with no data fields, a parse that throws no exception means the base
 * class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class PaymentResponse extends PridanixResponse {
    public PaymentResponse() {
        super(Command.PAYMENT);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
