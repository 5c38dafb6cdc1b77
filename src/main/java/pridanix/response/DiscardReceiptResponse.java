/*
 * Accepts the reply to DISCARD_RECEIPT; the body carries no fields, so parsing ends once the base
 * class finds no error code.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class DiscardReceiptResponse extends PridanixResponse {
    public DiscardReceiptResponse() {
        super(Command.DISCARD_RECEIPT);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
