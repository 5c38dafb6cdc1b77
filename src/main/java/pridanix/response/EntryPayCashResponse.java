/*
 * Accepts the ENTRY_PAY_CASH reply; with no data fields, a parse that throws no exception means
 * the base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class EntryPayCashResponse extends PridanixResponse {
    public EntryPayCashResponse() {
        super(Command.ENTRY_PAY_CASH);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
